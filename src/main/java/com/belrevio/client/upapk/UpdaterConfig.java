/*
 * Immutable parameter object for Updater.download, created only through its Builder. Its fields
 * are package-private so Updater can read them directly, and any string left unset stays null.
 */
package com.belrevio.client.upapk;

import android.content.Context;

/**
 * 新版本下载的参数：下载地址、通知栏标题和描述、下载完成后是否允许媒体扫描。
 */
public class UpdaterConfig {
    final Context context;
    final String title;
    final String description;
    final String fileUrl;
    final boolean canMediaScanner;

    private UpdaterConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        description = builder.description;
        fileUrl = builder.fileUrl;
        canMediaScanner = builder.canMediaScanner;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String description;
        private String fileUrl;
        private boolean canMediaScanner;

        public Builder(Context context) {
            // Keeps the application context rather than the caller's, so a config that is held
            // until the download starts does not keep an activity alive.
            this.context = context.getApplicationContext();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        /**
         * Defaults to false when never called.
         */
        public Builder setCanMediaScanner(boolean canMediaScanner) {
            this.canMediaScanner = canMediaScanner;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls do not change configs that
         * are already built.
         */
        public UpdaterConfig build() {
            return new UpdaterConfig(this);
        }
    }
}
