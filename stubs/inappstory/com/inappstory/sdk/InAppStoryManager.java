// Stand-in for the InAppStory SDK (not served): stories are its vendor's service, so this plain
// stand-in shows none. The manager exists once built, as the SDK's does; getInstance() is null
// before that.
package com.inappstory.sdk;

import android.content.Context;

import com.inappstory.sdk.exceptions.DataException;

public class InAppStoryManager {
    public interface ShowStoryCallback {
        void showStory(int id, String title, String tags, int slideIndex, int slidesCount);
    }

    public interface OnboardingLoadCallback {
        void onboardingLoad(String storiesType, int storiesCount);
    }

    public interface UrlClickCallback {
        void onUrlClick(String url);
    }

    private static InAppStoryManager instance;

    private String userId;

    private InAppStoryManager(String userId) {
        this.userId = userId;
    }

    public static InAppStoryManager getInstance() {
        return instance;
    }

    public static void closeStoryReader() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Empty in this stub: no story opens, unlike the SDK, which shows it.
     */
    public void showStory(String storyId, Context context, AppearanceManager manager) {
    }

    public void showOnboardingStories(String feed, Context context, AppearanceManager manager) {
    }

    /**
     * The callback is dropped here, so it is never called, unlike the SDK's.
     */
    public void setShowStoryCallback(ShowStoryCallback callback) {
    }

    public void setOnboardingLoadCallback(OnboardingLoadCallback callback) {
    }

    public void setUrlClickCallback(UrlClickCallback callback) {
    }

    public static class Builder {
        private String userId;
        private Context context;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public InAppStoryManager create() throws DataException {
            if (context == null) throw new DataException("Context must not be null");
            instance = new InAppStoryManager(userId);
            return instance;
        }
    }
}
