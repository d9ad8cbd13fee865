/*
 * Picks, inside a container, the focusable view a page flip should land on and how far the
 * container must scroll to reach it. findFocusHold gathers the root's focusable descendants, maps
 * each focus rectangle into root coordinates and keeps a running best through isBetterCandidate,
 * which on ties asks isCandidate whether the current best straddles a source edge. The scratch
 * rectangles and the list are fields reused on every call, so each thread gets its own instance
 * through a ThreadLocal.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class FlipPageFocusFinder {
    private static final ThreadLocal<FlipPageFocusFinder> tlFocusFinder = new ThreadLocal<FlipPageFocusFinder>() {
        @Override
        protected FlipPageFocusFinder initialValue() {
            return new FlipPageFocusFinder();
        }
    };

    public static FlipPageFocusFinder getInstance() {
        return tlFocusFinder.get();
    }

    /**
     * Scratch rectangle holding each examined view's focus area in root coordinates.
     */
    final Rect mOtherRect = new Rect();

    /**
     * Best rectangle found so far; a zero height means none has been picked yet.
     */
    final Rect mBestCandidateRect = new Rect();

    /**
     * Cleared at the start of each call, but keeps its views until the next one.
     */
    private final ArrayList<View> mTempList = new ArrayList<View>();

    /**
     * Returns the chosen view with a signed scroll distance, or null when nothing qualifies, the
     * direction is not one of the four arrow directions, or an exception is caught.
     */
    public Pair<View, Integer> findFocusHold(ViewGroup root, Rect focusRect, int direction, int fadingEdgeLength) {
        View bestPreviousFocusView = null;
        mBestCandidateRect.set(0,0,0,0);

        ArrayList<View> focusables = mTempList;
        try {
            focusables.clear();
            root.addFocusables(focusables,direction);
            if (focusables.isEmpty()) return null; // no focusables in this container

            int count = focusables.size();
            int distance = 0;

            for (int i = 0; i < count; i++) {
                View view = focusables.get(i);

                view.getFocusedRect(mOtherRect);
                // Puts rectangles from differently nested views into one coordinate system before
                // they are compared.
                root.offsetDescendantRectToMyCoords(view, mOtherRect);
                if (isBetterCandidate(direction, focusRect, mOtherRect, mBestCandidateRect)) {
                    mBestCandidateRect.set(mOtherRect);
                    bestPreviousFocusView = view;
                }
            }

            if (bestPreviousFocusView != null) {
                // Lines the target's edge up with the source's edge, shifted by the fading edge:
                // going up with best bottom 300, source bottom 500 and fading 20 gives 300 - 500 +
                // 20 = -180.
                if (direction == View.FOCUS_UP)
                    distance = mBestCandidateRect.bottom - focusRect.bottom + fadingEdgeLength;
                else if (direction == View.FOCUS_DOWN)
                    distance = mBestCandidateRect.top - focusRect.top - fadingEdgeLength;
                else if (direction == View.FOCUS_LEFT)
                    distance = mBestCandidateRect.right - focusRect.right + fadingEdgeLength;
                else if (direction == View.FOCUS_RIGHT)
                    distance = mBestCandidateRect.left - focusRect.left - fadingEdgeLength;
                else
                    return null;
                return new Pair<View, Integer>(bestPreviousFocusView,distance);
            }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Says whether rect1 should replace the current best rect2. Vertical moves prefer the smaller
     * left and horizontal moves the smaller top. On a tie the other coordinate decides, and even
     * then rect1 wins only if rect2 fails isCandidate against source.
     */
    boolean isBetterCandidate(int direction, Rect source, Rect rect1, Rect rect2) {
        boolean proximity2and1 = false;

        // A zero height means there is no best yet, so any rect1 whose bottom is at or below the
        // root's origin is taken.
        if (rect2.bottom-rect2.top == 0) {
            if (rect1.bottom >= 0) {
                proximity2and1 = true;
            }
        }else {
            if (direction == View.FOCUS_UP) {
                if (rect1.bottom < 0) {
                } else if (rect1.left < rect2.left) {
                    proximity2and1 = true;
                } else if (rect1.left == rect2.left
                        && rect1.top < rect2.top) {
                    proximity2and1 = isCandidate(source, rect2, direction);
                }
            } else if (direction == View.FOCUS_DOWN) {
                if (rect1.left < rect2.left) {
                    proximity2and1 = true;
                } else if (rect1.left == rect2.left
                        && rect1.top > rect2.top) {
                    proximity2and1 = isCandidate(source, rect2, direction);
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (rect1.top < rect2.top) {
                    proximity2and1 = true;
                } else if (rect1.top == rect2.top
                        && rect1.left < rect2.left) {
                    proximity2and1 = isCandidate(source, rect2, direction);
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (rect1.top < rect2.top) {
                    proximity2and1 = true;
                } else if (rect1.top == rect2.top
                        && rect1.left > rect2.left) {
                    proximity2and1 = isCandidate(source, rect2, direction);
                }
            }
        }
        return proximity2and1;
    }

    /**
     * Returns false when destRect straddles a checked source edge; FOCUS_UP checks all four edges
     * and FOCUS_RIGHT only the right one. Example going up: source top 100, dest top 50 and bottom
     * 150 straddles that edge, giving false.
     */
    boolean isCandidate(Rect srcRect, Rect destRect, int direction) {
        boolean candidate = false;
        // a failed overlap test falls through to the checks of the following directions
        switch (direction) {
            case View.FOCUS_UP:
                if (destRect.top < srcRect.top && destRect.bottom > srcRect.top) {
                    break;
                }
            case View.FOCUS_DOWN:
                if (destRect.bottom > srcRect.bottom && destRect.top < srcRect.bottom) {
                    break;
                }
            case View.FOCUS_LEFT:
                if (destRect.left < srcRect.left && destRect.right > srcRect.left) {
                    break;
                }
            case View.FOCUS_RIGHT:
                if (destRect.right > srcRect.right && destRect.left < srcRect.right) {
                    break;
                }
            default:
                candidate = true;
                break;
        }
        return candidate;
    }

    /**
     * Checks one axis, where 1 is vertical, and lets rect overhang the parent by the fading
     * lengths: parent bottom 500, rect bottom 510 and fadingBottom 20 give 490 <= 500, so it
     * passes.
     */
    private boolean isOnScreen(Rect parentRect, Rect rect, int axis, int fadingTop, int fadingBottom) {
        if (axis == 1)
            return rect.bottom - fadingBottom <= parentRect.bottom && rect.top + fadingTop >= parentRect.top;
        else
            return rect.right - fadingBottom <= parentRect.right && rect.left + fadingTop >= parentRect.left;
    }


    /**
     * Bubble sorts the three parallel arrays together into row order; each must be at least as
     * long as targetLeft.
     */
    private void sortView(int[] targetLeft, int[] targetTop, View[] candi) {
        int length = targetLeft.length;

        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - 1 - i; j++) {
                if (SortRule(targetLeft[j], targetTop[j], targetLeft[j + 1], targetTop[j + 1])) {
                    int tleft = targetLeft[j];
                    targetLeft[j] = targetLeft[j + 1];
                    targetLeft[j + 1] = tleft;
                    int ttop = targetTop[j];
                    targetTop[j] = targetTop[j + 1];
                    targetTop[j + 1] = ttop;
                    View candiview = candi[j];
                    candi[j] = candi[j + 1];
                    candi[j + 1] = candiview;
                }
            }
        }
    }

    /**
     * True when the first point belongs after the second, meaning it is lower, or on the same row
     * and further right.
     */
    private boolean SortRule(int targetcenterx, int targetcentery,
                             int candicenterx, int candicentery) {
        return targetcentery > candicentery || (targetcentery == candicentery && targetcenterx > candicenterx);
    }
}
