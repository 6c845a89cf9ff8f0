package app.photosearch.model;

/**
 * Posted by the original-image page of a search result to ask for more results ("search more").
 */
public class SearchEvent {
}
