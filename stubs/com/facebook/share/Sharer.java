// Stand-in for Facebook's sharer (a social service, not rebuilt).
package com.facebook.share;

public interface Sharer {

    final class Result {
        /** The post id. */
        public final String a;

        public Result(String postId) {
            a = postId;
        }
    }
}
