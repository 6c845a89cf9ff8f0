package app.photosearch.callback;

/**
 * Handed to SkillService.collect / cancelCollect with the question screen that asked.
 */
public interface CollectCallback {
}
