package com.callalio.hzhomewok.basemodule.event;

/**
 * Posted on the EventBus when the question cart must be loaded again.
 */
public class CartRefreshEvent {
}
