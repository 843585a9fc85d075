package com.teldatec.uups.api.model.http.response;

/**
 * Server answer (Gson): data.image is the resulting picture as base64.
 */
public class StylerResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
