/*
 * Callback receiving success flag and parsed games, null on failure.
 */
package com.lantatix.finead.config

import com.lantatix.finead.data.FineADGame

interface FineADGameListener {

    /**
     * 로드 결과 반환
     */
    fun onLoaded(result : Boolean, games: ArrayList<FineADGame>?)
}
