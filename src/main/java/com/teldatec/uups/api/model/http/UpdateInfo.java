package com.teldatec.uups.api.model.http;

/**
 * The update check's answer (Gson): the new version's code, name, release note and download URL.
 */
public class UpdateInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String versionCode;
        private String versionName;
        private String releaseNote;
        private String downloadURL;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public String getDownloadURL() {
            return downloadURL;
        }
    }
}
