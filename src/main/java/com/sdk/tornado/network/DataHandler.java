package com.sdk.tornado.network;

import java.io.IOException;

public interface DataHandler extends ExceptionHandler {
    // 데이터 수신 가능
    public void readReady() throws IOException;

    // 데이터 전송 가능
    public void writeReady() throws IOException;

    // 연결 처리
    public void connectReady() throws IOException;

    //인터레스트 처리
    public void updateInterestOps();
}
