/*
 * Declares a Gson type token that records the nullable NewsResponse type, so Gson can parse JSON
 * into it at runtime.
 */
package com.valdavia.weatherlibrary.kotlin.view

import com.google.gson.reflect.TypeToken
import model.NewsResponse

class DetailTypeToken : TypeToken<NewsResponse?>()
