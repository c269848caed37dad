// Stand-in for the Baidu map SDK (not served): one position of the my-location layer; the stand-in draws only its lat/lng.
package com.baidu.mapapi.map;

public class MyLocationData {

    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {

        private double latitude;
        private double longitude;

        public Builder() {
        }

        /** Accepted for the SDK's builder; the stand-in draws no accuracy circle. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        /** Accepted for the SDK's builder; the stand-in draws no heading. */
        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
