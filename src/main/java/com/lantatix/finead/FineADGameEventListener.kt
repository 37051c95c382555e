package com.lantatix.finead

/**
 * Callbacks a hosted game uses to ask the host to show an ad or to report that play has ended.
 */
interface FineADGameEventListener {

    /**
     * AD 표시
     */
    fun openAD()

    /**
     * 게임 종료 체신
     */
    fun endGame()
}
