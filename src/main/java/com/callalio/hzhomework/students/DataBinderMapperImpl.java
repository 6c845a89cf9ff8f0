/*
 * Picks the data binding class for a layout inflated in this module. A layout resource id is first
 * turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder
 * then checks that the root view carries the expected tag string and constructs the matching
 * binding. InnerLayoutIdLookup holds the same tags in reverse, so getLayoutId turns a tag back
 * into a resource id, and InnerBrLookup turns variable ids into names. All lookup tables are
 * static, filled once in static initializers and only read afterwards.
 */
package com.callalio.hzhomework.students;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.binding.ActionBarBindingImpl;
import com.callalio.hzhomework.students.binding.ActionPanelBindingImpl;
import com.callalio.hzhomework.students.binding.ButtonBarBindingImpl;
import com.callalio.hzhomework.students.binding.EditBinding;
import com.callalio.hzhomework.students.binding.EditFormBindingImpl;
import com.callalio.hzhomework.students.binding.EditWithIconBinding;
import com.callalio.hzhomework.students.binding.ExtendedActionPanelBindingImpl;
import com.callalio.hzhomework.students.binding.FeedBackBindingImpl;
import com.callalio.hzhomework.students.binding.GridBinding;
import com.callalio.hzhomework.students.binding.HomeBinding;
import com.callalio.hzhomework.students.binding.HomeworkTitleBinding;
import com.callalio.hzhomework.students.binding.ImageTextBinding;
import com.callalio.hzhomework.students.binding.PagerBinding;
import com.callalio.hzhomework.students.binding.PageLayoutBinding;
import com.callalio.hzhomework.students.binding.PaperAnalysisBindingImpl;
import com.callalio.hzhomework.students.binding.PaperQuesBindingImpl;
import com.callalio.hzhomework.students.binding.PaperQuesLandscapeBindingImpl;
import com.callalio.hzhomework.students.binding.PlaybackBindingImpl;
import com.callalio.hzhomework.students.binding.RecyclerBinding;
import com.callalio.hzhomework.students.binding.ResultBinding;
import com.callalio.hzhomework.students.binding.SearchBinding;
import com.callalio.hzhomework.students.binding.SettingsScrollBinding;
import com.callalio.hzhomework.students.binding.ShareBarBindingImpl;
import com.callalio.hzhomework.students.binding.SimpleBinding;
import com.callalio.hzhomework.students.binding.SimpleDialogBindingImpl;
import com.callalio.hzhomework.students.binding.SubjectListBinding;
import com.callalio.hzhomework.students.binding.SubmitBinding;
import com.callalio.hzhomework.students.binding.VideoShareBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables must agree entry for entry: INTERNAL_LAYOUT_ID_LOOKUP, the switch cases in
 * getDataBinder and InnerLayoutIdLookup. Adding a layout means a new constant, a put in each map
 * and a new case, or getDataBinder returns null or throws for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get answers 0 for a missing key, and
   * getDataBinder treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYACTIVATECARD = 1;

  private static final int LAYOUT_ACTIVITYEYEREST = 2;

  private static final int LAYOUT_ACTIVITYFAMOUSPAPERANALYSIS = 3;

  private static final int LAYOUT_ACTIVITYFAMOUSPAPERQUES = 4;

  private static final int LAYOUT_ACTIVITYFAMOUSPAPERQUESWRITING = 5;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 6;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 7;

  private static final int LAYOUT_ACTIVITYHANDRESULT = 8;

  private static final int LAYOUT_ACTIVITYIMAGEPAGER = 9;

  private static final int LAYOUT_ACTIVITYPAPERANSWERSHEET = 10;

  private static final int LAYOUT_ACTIVITYPERSONALERRORQUES = 11;

  private static final int LAYOUT_ACTIVITYPERSONALITYLEARN = 12;

  private static final int LAYOUT_ACTIVITYPLAYVIDEO = 13;

  private static final int LAYOUT_ACTIVITYPROTECTEYE = 14;

  private static final int LAYOUT_ACTIVITYRECOMMENDFAMOUSVIDEOS = 15;

  private static final int LAYOUT_ACTIVITYSUBJECTLEARN = 16;

  private static final int LAYOUT_ACTIVITYUPDATEPHONENUMBER = 17;

  private static final int LAYOUT_ACTIVITYWEB = 18;

  private static final int LAYOUT_FRAGMENTFEEDBACKRESULT = 19;

  private static final int LAYOUT_FRAGMENTMICRO = 20;

  private static final int LAYOUT_LAYOUTFAMOUSSEARCHBAR = 21;

  private static final int LAYOUT_LAYOUTFAMOUSPAPERSEARCHBAR = 22;

  private static final int LAYOUT_LAYOUTPAPERANALYSISTITLEBAR = 23;

  private static final int LAYOUT_LAYOUTPAPERQUESTITLEBAR = 24;

  private static final int LAYOUT_LAYOUTSTDWITHSHAREBUTTON = 25;

  private static final int LAYOUT_LAYOUTTITLEBAR = 26;

  private static final int LAYOUT_LAYOUTTITLEBARCOMMON = 27;

  private static final int LAYOUT_LAYOUTTITLEBARSUBJECT = 28;

  /**
   * Maps each R.layout id to one of the 28 local numbers above; the initial capacity equals the
   * entry count, so filling it in the static block needs no regrowth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Entries pair by value, not by name: the constant a layout gets need not echo its file name,
    // as home_base maps to LAYOUT_ACTIVITYPERSONALERRORQUES, so match numbers when editing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activatecard, LAYOUT_ACTIVITYACTIVATECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eyerest, LAYOUT_ACTIVITYEYEREST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_famouspaper_analysis, LAYOUT_ACTIVITYFAMOUSPAPERANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paper_ques, LAYOUT_ACTIVITYFAMOUSPAPERQUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paper_ques_landscape, LAYOUT_ACTIVITYFAMOUSPAPERQUESWRITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgetpassword, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_handresult, LAYOUT_ACTIVITYHANDRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_pager, LAYOUT_ACTIVITYIMAGEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paper_answer_sheet, LAYOUT_ACTIVITYPAPERANSWERSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_base, LAYOUT_ACTIVITYPERSONALERRORQUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_easy_learn, LAYOUT_ACTIVITYPERSONALITYLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_detail, LAYOUT_ACTIVITYPLAYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protecteye, LAYOUT_ACTIVITYPROTECTEYE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_list, LAYOUT_ACTIVITYRECOMMENDFAMOUSVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abstract_subject_list, LAYOUT_ACTIVITYSUBJECTLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_phonenumber, LAYOUT_ACTIVITYUPDATEPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abstract_simple, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_status, LAYOUT_FRAGMENTFEEDBACKRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bubian, LAYOUT_FRAGMENTMICRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_famous_searchbar, LAYOUT_LAYOUTFAMOUSSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_famouspaper_searchbar, LAYOUT_LAYOUTFAMOUSPAPERSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_paper_analysis_title_bar, LAYOUT_LAYOUTPAPERANALYSISTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_paperques_title_bar, LAYOUT_LAYOUTPAPERQUESTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_std_with_share_button, LAYOUT_LAYOUTSTDWITHSHAREBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar_common, LAYOUT_LAYOUTTITLEBARCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar_subject, LAYOUT_LAYOUTTITLEBARSUBJECT);
  }

  /**
   * Builds the binding for a single-root layout in three steps: resource id to local number, tag
   * check, then the case for that number. For example R.layout.video_detail yields 13, the root
   * tag must be 'layout/video_detail_0', and a VideoShareBinding is returned. An id outside the
   * table returns null; a known id with a null tag throws RuntimeException, and a known id with
   * any other tag throws IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing id comes back as 0, which fails the check below and falls through to return null
    // without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts in the table, so views from other layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, so a tag of any non-String type simply fails
      // the match and reaches the throw.
      switch(localizedLayoutId) {
        // Pattern shared by all 28 cases: exactly one tag is accepted and any other throws, so a
        // view whose tag names a different layout is never given this binding class.
        case  LAYOUT_ACTIVITYACTIVATECARD: {
          if("layout/activity_activatecard_0".equals(tag)) {
            return new EditFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activatecard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEYEREST: {
          if("layout/activity_eyerest_0".equals(tag)) {
            return new SimpleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eyerest is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMOUSPAPERANALYSIS: {
          if("layout/activity_famouspaper_analysis_0".equals(tag)) {
            return new PaperAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_famouspaper_analysis is invalid. Received: " + tag);
        }
        // paper_ques and paper_ques_landscape are separate layout ids with separate tags, so each
        // reaches its own case and its own binding class rather than sharing one.
        case  LAYOUT_ACTIVITYFAMOUSPAPERQUES: {
          if("layout/paper_ques_0".equals(tag)) {
            return new PaperQuesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paper_ques is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMOUSPAPERQUESWRITING: {
          if("layout/paper_ques_landscape_0".equals(tag)) {
            return new PaperQuesLandscapeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paper_ques_landscape is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if("layout/activity_feedback_0".equals(tag)) {
            return new FeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if("layout/activity_forgetpassword_0".equals(tag)) {
            return new SubmitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgetpassword is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHANDRESULT: {
          if("layout/activity_handresult_0".equals(tag)) {
            return new ResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_handresult is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEPAGER: {
          if("layout/activity_image_pager_0".equals(tag)) {
            return new PagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAPERANSWERSHEET: {
          if("layout/activity_paper_answer_sheet_0".equals(tag)) {
            return new GridBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paper_answer_sheet is invalid. Received: " + tag);
        }
        // Reached when the lookup gives 11, which the static block assigns to R.layout.home_base;
        // the accepted tag is built from that layout name, not from the constant's name.
        case  LAYOUT_ACTIVITYPERSONALERRORQUES: {
          if("layout/home_base_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALITYLEARN: {
          if("layout/activity_easy_learn_0".equals(tag)) {
            return new PageLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_easy_learn is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYVIDEO: {
          if("layout/video_detail_0".equals(tag)) {
            return new VideoShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROTECTEYE: {
          if("layout/activity_protecteye_0".equals(tag)) {
            return new SettingsScrollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_protecteye is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECOMMENDFAMOUSVIDEOS: {
          if("layout/home_list_0".equals(tag)) {
            return new HomeworkTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBJECTLEARN: {
          if("layout/abstract_subject_list_0".equals(tag)) {
            return new SubjectListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for abstract_subject_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPHONENUMBER: {
          if("layout/activity_update_phonenumber_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_phonenumber is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if("layout/abstract_simple_0".equals(tag)) {
            return new SimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for abstract_simple is invalid. Received: " + tag);
        }
        // Number 19 belongs to R.layout.dialog_status, so only a view whose tag is that layout's
        // tag string gets an ImageTextBinding here.
        case  LAYOUT_FRAGMENTFEEDBACKRESULT: {
          if("layout/dialog_status_0".equals(tag)) {
            return new ImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMICRO: {
          if("layout/fragment_bubian_0".equals(tag)) {
            return new RecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bubian is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFAMOUSSEARCHBAR: {
          if("layout/layout_famous_searchbar_0".equals(tag)) {
            return new EditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_famous_searchbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFAMOUSPAPERSEARCHBAR: {
          if("layout/layout_famouspaper_searchbar_0".equals(tag)) {
            return new EditWithIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_famouspaper_searchbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAPERANALYSISTITLEBAR: {
          if("layout/layout_paper_analysis_title_bar_0".equals(tag)) {
            return new ActionPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_paper_analysis_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAPERQUESTITLEBAR: {
          if("layout/layout_paperques_title_bar_0".equals(tag)) {
            return new ExtendedActionPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_paperques_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTDWITHSHAREBUTTON: {
          if("layout/layout_std_with_share_button_0".equals(tag)) {
            return new PlaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_std_with_share_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if("layout/layout_title_bar_0".equals(tag)) {
            return new ButtonBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBARCOMMON: {
          if("layout/layout_title_bar_common_0".equals(tag)) {
            return new ShareBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar_common is invalid. Received: " + tag);
        }
        // Highest local number, 28; a new layout would take 29 and need its own case, since a
        // number without a case falls out of the switch and returns null.
        case  LAYOUT_LAYOUTTITLEBARSUBJECT: {
          if("layout/layout_title_bar_subject_0".equals(tag)) {
            return new ActionBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar_subject is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in INTERNAL_LAYOUT_ID_LOOKUP, since every local number from 1 to 28
    // has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array and for every layout id, since no
   * branch constructs a binding; for a layout in the table it still requires views[0] to carry a
   * tag and throws RuntimeException otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a fresh one-element list holding a new instance of the base adapters mapper from the
   * data binding library on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a variable id into its name via InnerBrLookup: ids 0 to 5 have names and any other id
   * returns null, because SparseArray.get answers null for a missing key. The first call triggers
   * the holder's static initializer, so the table is built lazily.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Inverse of the tag check in getDataBinder: 'layout/video_detail_0' gives
   * R.layout.video_detail. A null tag returns 0 before the map is touched, and an unknown tag also
   * returns 0 instead of unboxing a null Integer.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class: its static table is filled the first time sKeys is read, not when
   * DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is '_all'; the other five names follow in alphabetical order with ids 1 to 5.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "handler");
      sKeys.put(4, "model");
      sKeys.put(5, "presenter");
    }
  }

  /**
   * Reverse of the tag strings checked in getDataBinder, one entry per layout, 28 in all; like
   * InnerBrLookup it is built on first read.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key is 'layout/' plus the layout name plus '_0', the exact string the matching switch
      // case compares against; keep both in step when renaming a layout.
      sKeys.put("layout/activity_activatecard_0", com.callalio.hzhomework.students.R.layout.activity_activatecard);
      sKeys.put("layout/activity_eyerest_0", com.callalio.hzhomework.students.R.layout.activity_eyerest);
      sKeys.put("layout/activity_famouspaper_analysis_0", com.callalio.hzhomework.students.R.layout.activity_famouspaper_analysis);
      sKeys.put("layout/paper_ques_0", com.callalio.hzhomework.students.R.layout.paper_ques);
      sKeys.put("layout/paper_ques_landscape_0", com.callalio.hzhomework.students.R.layout.paper_ques_landscape);
      sKeys.put("layout/activity_feedback_0", com.callalio.hzhomework.students.R.layout.activity_feedback);
      sKeys.put("layout/activity_forgetpassword_0", com.callalio.hzhomework.students.R.layout.activity_forgetpassword);
      sKeys.put("layout/activity_handresult_0", com.callalio.hzhomework.students.R.layout.activity_handresult);
      sKeys.put("layout/activity_image_pager_0", com.callalio.hzhomework.students.R.layout.activity_image_pager);
      sKeys.put("layout/activity_paper_answer_sheet_0", com.callalio.hzhomework.students.R.layout.activity_paper_answer_sheet);
      sKeys.put("layout/home_base_0", com.callalio.hzhomework.students.R.layout.home_base);
      sKeys.put("layout/activity_easy_learn_0", com.callalio.hzhomework.students.R.layout.activity_easy_learn);
      sKeys.put("layout/video_detail_0", com.callalio.hzhomework.students.R.layout.video_detail);
      sKeys.put("layout/activity_protecteye_0", com.callalio.hzhomework.students.R.layout.activity_protecteye);
      sKeys.put("layout/home_list_0", com.callalio.hzhomework.students.R.layout.home_list);
      sKeys.put("layout/abstract_subject_list_0", com.callalio.hzhomework.students.R.layout.abstract_subject_list);
      sKeys.put("layout/activity_update_phonenumber_0", com.callalio.hzhomework.students.R.layout.activity_update_phonenumber);
      sKeys.put("layout/abstract_simple_0", com.callalio.hzhomework.students.R.layout.abstract_simple);
      sKeys.put("layout/dialog_status_0", com.callalio.hzhomework.students.R.layout.dialog_status);
      sKeys.put("layout/fragment_bubian_0", com.callalio.hzhomework.students.R.layout.fragment_bubian);
      sKeys.put("layout/layout_famous_searchbar_0", com.callalio.hzhomework.students.R.layout.layout_famous_searchbar);
      sKeys.put("layout/layout_famouspaper_searchbar_0", com.callalio.hzhomework.students.R.layout.layout_famouspaper_searchbar);
      sKeys.put("layout/layout_paper_analysis_title_bar_0", com.callalio.hzhomework.students.R.layout.layout_paper_analysis_title_bar);
      sKeys.put("layout/layout_paperques_title_bar_0", com.callalio.hzhomework.students.R.layout.layout_paperques_title_bar);
      sKeys.put("layout/layout_std_with_share_button_0", com.callalio.hzhomework.students.R.layout.layout_std_with_share_button);
      sKeys.put("layout/layout_title_bar_0", com.callalio.hzhomework.students.R.layout.layout_title_bar);
      sKeys.put("layout/layout_title_bar_common_0", com.callalio.hzhomework.students.R.layout.layout_title_bar_common);
      sKeys.put("layout/layout_title_bar_subject_0", com.callalio.hzhomework.students.R.layout.layout_title_bar_subject);
    }
  }
}
