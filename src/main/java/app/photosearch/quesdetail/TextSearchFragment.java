package app.photosearch.quesdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;

/**
 * Last page of a search result in text mode: the text recognised on the photo (the question) and
 * a parse, editable when the page is made editable. The texts as they stand are what smart
 * print prints for the photo.
 */
public class TextSearchFragment extends Fragment {

    private String originalText;
    private String searchText;
    private boolean editable;
    private EditText originalEdit;
    private EditText searchEdit;

    public static TextSearchFragment newInstance(String imageUrl, String originalText, String searchText, boolean editable) {
        Bundle args = new Bundle();
        args.putString("IMG_URL", imageUrl);
        args.putString("ORIGINAL_TEXT", originalText);
        args.putString("SEARCH_TEXT", searchText);
        args.putBoolean("EDITABLE", editable);
        TextSearchFragment fragment = new TextSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originalText = getArguments().getString("ORIGINAL_TEXT");
        searchText = getArguments().getString("SEARCH_TEXT");
        editable = getArguments().getBoolean("EDITABLE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.photosearch_fragment_text_search, container, false);
        originalEdit = view.findViewById(IdRes.et_original_text);
        searchEdit = view.findViewById(IdRes.et_search_text);
        originalEdit.setText(originalText);
        searchEdit.setText(searchText);
        originalEdit.setEnabled(editable);
        searchEdit.setEnabled(editable);
        return view;
    }

    /** The question text, as edited. */
    public String getOriginalText() {
        return originalEdit == null ? originalText : originalEdit.getText().toString();
    }

    /** The parse text, as edited. */
    public String getSearchText() {
        return searchEdit == null ? searchText : searchEdit.getText().toString();
    }
}
