// Stand-in for Play Core's ReviewManagerFactory: no store is reached; both flows complete
// successfully and are logged (tag "ReviewManager"); whether a review shows is never reported.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                Log.i("ReviewManager", "requestReviewFlow");
                return new Task<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "launchReviewFlow: " + activity.getClass().getSimpleName());
                return new Task<>(null);
            }
        };
    }
}
