/*
 * Exposes only the car's certstatus through getCar; with no setters, the fields stay null or 0
 * unless written directly.
 */
package com.calbedor.main.club.bean.publish;

/**
 * 我的爱车，certstatus 为 2 时是认证车主。
 */
public class MyCarBean {

    private Car car;

    public Car getCar() {
        return car;
    }

    public static class Car {
        private int certstatus;

        public int getCertstatus() {
            return certstatus;
        }
    }
}
