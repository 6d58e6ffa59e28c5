// Stand-in for the InAppStory SDK (not served): a plain stand-in with no stories server. The
// manager keeps the user id and the callbacks it is given; there are no stories to show or load.
package com.inappstory.sdk;

import android.content.Context;

import com.inappstory.sdk.exceptions.DataException;

public class InAppStoryManager {
    private static InAppStoryManager instance;

    private String userId;
    private ShowStoryCallback showStoryCallback;
    private OnboardingLoadCallback onboardingLoadCallback;
    private UrlClickCallback urlClickCallback;

    private InAppStoryManager(String userId) {
        this.userId = userId;
    }

    /** The manager made by the last {@link Builder#create()}, or null before it. */
    public static InAppStoryManager getInstance() {
        return instance;
    }

    /** No reader is ever open: there are no stories. */
    public static void closeStoryReader() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowStoryCallback(ShowStoryCallback callback) {
        showStoryCallback = callback;
    }

    public void setOnboardingLoadCallback(OnboardingLoadCallback callback) {
        onboardingLoadCallback = callback;
    }

    public void setUrlClickCallback(UrlClickCallback callback) {
        urlClickCallback = callback;
    }

    /** No stories server: the onboarding feed has no stories, so none is shown. */
    public void showOnboardingStories(String feed, Context context, AppearanceManager appearance) {
        if (onboardingLoadCallback != null) onboardingLoadCallback.onboardingLoaded(feed, 0);
    }

    /** No stories server: there is no story to open, so nothing is shown. */
    public void showStory(String storyId, Context context, AppearanceManager appearance) {
    }

    public interface ShowStoryCallback {
        void showStory(int id, String title, String tags, int slideIndex, int slidesCount);
    }

    public interface OnboardingLoadCallback {
        void onboardingLoaded(String storiesType, int storiesCount);
    }

    public interface UrlClickCallback {
        void onUrlClick(String url);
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
            if (context == null) throw new DataException("InAppStoryManager needs a context");
            instance = new InAppStoryManager(userId);
            return instance;
        }
    }
}
