/*
 * Builds, in onCreate, a single QUES_BODY SaveImageBean keyed by the photo URL, then starts a
 * background thread that downloads the photo through Glide and sets the bean's path on the main
 * thread. The view loads the same URL into the image and opens ShowImageActivity on tap. It shows
 * the search-more link only when newInstance was given noResult true. Arguments must be set, so
 * the fragment is made with newInstance.
 */
package app.photosearch.quesdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photosearch.DrawableRes;
import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.model.SearchEvent;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.activity.ShowImageActivity;
import com.callalio.hzhomework.photosearch.bean.SaveImageBean;
import com.callalio.hzhomework.photosearch.tools.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Last page of a search result, showing the searched photo. With no matched question it also
 * offers "search more" (posts SearchEvent). The photo is fetched to a local file in the
 * background, so that it can be printed (getSaveImages).
 */
public class ImageSearchFragment extends Fragment implements View.OnClickListener {

    private String imageUrl;
    private boolean noResult;
    private final List<SaveImageBean> saveImages = new ArrayList<>();

    /**
     * Both values go into the arguments, which onCreate reads back; a null URL is allowed and only
     * skips the download.
     */
    public static ImageSearchFragment newInstance(String imageUrl, boolean noResult) {
        Bundle args = new Bundle();
        args.putString("IMG_URL", imageUrl);
        args.putBoolean("NO_RESULT", noResult);
        ImageSearchFragment fragment = new ImageSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The photo's local copy, once fetched; its path stays null until then. */
    public List<SaveImageBean> getSaveImages() {
        return saveImages;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("IMG_URL");
        noResult = getArguments().getBoolean("NO_RESULT");
        // The bean is added before the download starts, so from onCreate on getSaveImages holds
        // exactly one entry; its path is filled in later, or never if the download fails.
        SaveImageBean image = new SaveImageBean(SaveImageBean.QUES_BODY);
        image.setImgKey(imageUrl);
        saveImages.add(image);
        fetchImageFile(image);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.photosearch_fragment_image_search, container, false);
        ImageView imageView = view.findViewById(IdRes.iv_search_image);
        imageView.setOnClickListener(this);
        // Glide.with(this) ties this load to the fragment's lifecycle; the loading drawable shows
        // meanwhile, and the system delete icon shows on error.
        Glide.with(this).load(imageUrl).placeholder(DrawableRes.photosearch_image_loading)
                .error(android.R.drawable.ic_delete).into(imageView);
        TextView searchMore = view.findViewById(IdRes.tv_search_more);
        searchMore.setVisibility(noResult ? View.VISIBLE : View.GONE);
        searchMore.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.iv_search_image) {
            Intent intent = new Intent(getContext(), ShowImageActivity.class);
            intent.putExtra("IMG_URL", imageUrl);
            startActivity(intent);
        } else if (v.getId() == IdRes.tv_search_more) {
            // The event goes to whatever is subscribed on the default EventBus; this page does not
            // search by itself.
            EventBus.getDefault().post(new SearchEvent());
        }
    }

    private void fetchImageFile(SaveImageBean image) {
        if (imageUrl == null) {
            return;
        }
        // The application context keeps the thread from holding the fragment's context;
        // submit().get() blocks, which is why the download runs on its own thread.
        Context context = requireContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = Glide.with(context).asFile().load(imageUrl).submit().get();
                // The path is set through the main-thread handler; on failure the error is only
                // logged and the path stays null.
                main.post(() -> image.setPath(file.getAbsolutePath()));
            } catch (Exception e) {
                LogUtil.log("ImageSearchFragment", e.toString());
            }
        }).start();
    }
}
