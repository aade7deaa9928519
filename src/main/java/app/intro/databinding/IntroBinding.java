/*
 * Binds the intro layout's views. bind takes an inflated root, which must be a LinearLayout, and
 * looks up the pager, the page indicator and the three buttons by id. inflate creates that root
 * first. The private constructor sets every field once, so a binding always describes the one view
 * tree it was built from.
 */
package app.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.intro.page.PageIndicator;
import app.intro.page.SwipeableViewPager;
import de.zalriza.android.fritzapp.R;

/**
 * View binding of layout intro (as the view binding compiler writes it).
 */
public final class IntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final SwipeableViewPager introPager;
  @NonNull
  public final PageIndicator pageIndicator;
  @NonNull
  public final Button btnPrevious;
  @NonNull
  public final Button btnNext;
  @NonNull
  public final Button btnFinish;

  private IntroBinding(@NonNull LinearLayout rootView, @NonNull SwipeableViewPager introPager,
      @NonNull PageIndicator pageIndicator, @NonNull Button btnPrevious, @NonNull Button btnNext,
      @NonNull Button btnFinish) {
    this.rootView = rootView;
    this.introPager = introPager;
    this.pageIndicator = pageIndicator;
    this.btnPrevious = btnPrevious;
    this.btnNext = btnNext;
    this.btnFinish = btnFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container; the caller adds getRoot() to a parent itself.
    return bind(inflater.inflate(R.layout.intro, null, false));
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    // The Next button is looked up under the id nextButton. The cast throws ClassCastException if
    // the root is not a LinearLayout.
    return new IntroBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.introPager),
        rootView.findViewById(R.id.pageIndicator),
        rootView.findViewById(R.id.btnPrevious),
        rootView.findViewById(R.id.nextButton),
        rootView.findViewById(R.id.btnFinish));
  }
}
