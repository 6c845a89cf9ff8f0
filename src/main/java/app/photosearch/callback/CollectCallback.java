package app.photosearch.callback;

/**
 * Handed to SkillService.collect / cancelCollect with the question screen that asked; told once
 * the change is kept.
 */
public interface CollectCallback {
    void onSuccess();
}
