package com.example.swipelib.official;

/**
 * Marks a view that handles horizontal drags itself, so swipe-back does not start on it.
 */
public interface IScroll {
}
