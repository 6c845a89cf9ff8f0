package com.callalio.hzhomewok.basemodule.event;

/**
 * Posted on the EventBus with the number of questions in the cart after it was loaded.
 */
public class CartCountEvent {
    private final int count;

    public CartCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
