package com.callalio.homework.bbsmodule.event;

/** Posted on EventBus after a reply to the open topic was accepted. */
public class ReplyAddedEvent {
}
