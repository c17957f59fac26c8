/*
 * Keeps two nullable Integer values, num and numH, in one process-wide instance that getInstance
 * creates lazily, locking only while the instance is still null. Both values start as null.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

/**
 * 单例  保存倒计时时间
 */

public class CountDownNum {

    private Integer num;
    private Integer numH;
    private static CountDownNum countDownNum;

    private CountDownNum() {
    }

    public static CountDownNum getInstance() {
        if (countDownNum == null) {
            synchronized (CountDownNum.class) {
                // Rechecked under the lock so that two threads which both saw null create only one
                // instance.
                if (countDownNum == null) {
                    countDownNum = new CountDownNum();
                }
            }
        }
        return countDownNum;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getNumH() {
        return numH;
    }

    public void setNumH(Integer numH) {
        this.numH = numH;
    }
}
