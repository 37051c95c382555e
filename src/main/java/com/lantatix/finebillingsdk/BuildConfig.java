package com.lantatix.finebillingsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
