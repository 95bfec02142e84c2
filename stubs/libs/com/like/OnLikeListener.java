// Stand-in for the LikeButton library's listener: told when the heart is liked or unliked by a tap.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
