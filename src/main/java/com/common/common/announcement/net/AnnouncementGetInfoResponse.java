/*
 * Gson model of the announcement reply: data wraps announcementInfoDTO, whose fields Gson fills by
 * matching their names in the JSON, so renaming a field stops it being read.
 */
package com.common.common.announcement.net;

import com.google.gson.Gson;

/**
 * The announcement server's answer, read by Gson:
 * {"data": {"announcementInfoDTO": {"id": 7, "announcementFrequencyType": 2, "title": "...", "content": "..."}}}.
 * Frequency types: 1 every time, 2 once, 3 once a day.
 */
public class AnnouncementGetInfoResponse {
    /**
     * Null when the reply has no data object; getData passes that null on.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Serialises the whole tree back to JSON, with a new Gson on each call.
        return new Gson().toJson(this);
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }
    }

    public static class AnnouncementInfoDTO {
        private int id;
        /**
         * Gson leaves a missing int at 0, which is none of the listed frequency types.
         */
        private int announcementFrequencyType;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
