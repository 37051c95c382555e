package com.lantatix.finead.config;

/**
 * Callers should wrap the handling of received ad info in a try block. The flag is false on any
 * load failure.
 */
public interface ConfigDataReceiveListener {
    /**
     * 광고 정보 받은 후에는 try 문에 감싸서 처리할 것!!!!
     * @param success
     */
    public void onReceive(boolean success);
}
