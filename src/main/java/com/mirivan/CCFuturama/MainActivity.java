/*
 * Runs a head-builder screen. A main menu slides away to reveal a builder with tabbed pagers for
 * species, head, eyes, nose, hair, facial hair and extras, and a scene view that shows the
 * finished jar. The shared state is `assetFactory`, which supplies images and colour lists for the
 * current species, together with `headColor`, `hairColor` and the static `CreatureEditor` holder,
 * which each tab and colour change writes into. `onCreate` resolves the start state from the saved
 * instance or the intent, seeds the factory and colours with `initFromJar`, and then for edit or
 * done states calls `showBuilderView` before `loadJarForEdit`. The lifecycle methods serialize the
 * creature, recycle scene images on pause and refill them on resume, while swipe-hint flags live
 * in the `PREF_HINTS` preferences.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.Widgets.FuturamaTouchDispatchLayout;
import com.mirivan.CCFuturama.Widgets.FuturamaViewPager;
import com.mirivan.CCFuturama.Widgets.ImageTabView;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.Widgets.TabGroup;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.jar.ColorPickerController;
import com.mirivan.CCFuturama.jar.ColorSelectListener;
import com.mirivan.CCFuturama.assets.EyesAdapter;
import com.mirivan.CCFuturama.assets.ExtraLowerBottomAdapter;
import com.mirivan.CCFuturama.assets.ExtraUpperBottomAdapter;
import com.mirivan.CCFuturama.jar.ExtrasLowerTopPagerAdapter;
import com.mirivan.CCFuturama.assets.ExtrasUpperTopAdapter;
import com.mirivan.CCFuturama.assets.FacialHairBottomAdapter;
import com.mirivan.CCFuturama.assets.FacialHairTopAdapter;
import com.mirivan.CCFuturama.jar.HairBottomPagerAdapter;
import com.mirivan.CCFuturama.assets.HairTopPagerAdapter;
import com.mirivan.CCFuturama.jar.SpeciesHeadPagerAdapter;
import com.mirivan.CCFuturama.assets.JarView;
import com.mirivan.CCFuturama.assets.NosePagerAdapter;
import com.mirivan.CCFuturama.assets.SceneAdapter;
import com.mirivan.CCFuturama.jar.SpeciesPagerAdapter;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;

public class MainActivity extends BaseFuturamaActivity implements ColorSelectListener, StringCallback {

    /**
     * Colour value, not an index, used for the head, eyes, nose and extras adapters. A jar that
     * stores 0 here gets the species default head colour instead.
     */
    int headColor;
    /**
     * Colour value used for the hair and facial-hair adapters. It is set by `initFromJar`,
     * `loadJarForEdit` and a hair colour pick.
     */
    int hairColor;

    /**
     * Holds the part pagers. It is invisible while the species pager is in use, and
     * `loadJarForEdit` shows it when an existing jar is opened.
     */
    View pagersGroup;
    /**
     * Rebuilt on every call of `showBuilderView`; `loadJarForEdit` asks it for the page index of a
     * species.
     */
    SpeciesPagerAdapter speciesAdapter;
    SpeciesHeadPagerAdapter headAdapter;
    EyesAdapter eyeAdapter;
    /**
     * The part adapters stay null until `loadJarForEdit` or one of the update methods creates
     * them, which is why each update method checks for null first.
     */
    NosePagerAdapter noseAdapter;
    HairTopPagerAdapter hairTopAdapter;
    private HairBottomPagerAdapter hairBottomAdapter;
    FacialHairTopAdapter facialHairTopAdapter;
    private FacialHairBottomAdapter facialHairBottomAdapter;
    ExtrasUpperTopAdapter extrasUpperTopAdapter;
    private ExtraUpperBottomAdapter extrasUpperBottomAdapter;
    ExtrasLowerTopPagerAdapter extrasLowerTopAdapter;
    private ExtraLowerBottomAdapter extrasLowerBottomAdapter;
    ImageButton moreButton;
    private View curtainView;
    ImageButton museumButton;
    ImageButton videosButton;
    private ImageButton doneButton;
    ImageButton getStartedButton;
    ImageButton shareButton;
    ImageButton sendToPhotosButton;
    ImageButton addToContactsButton;
    ImageButton addToExhibitButton;
    /**
     * Touch-locked while the done menu is on show, and unlocked and sent back to page 0 by
     * `resetBuilderView`.
     */
    protected FuturamaViewPager scenePager;
    ImageButton editHeadButton;
    ImageButton goToMuseumButton;
    private TabGroup builderWorkingMenu;
    private LinearLayout builderDoneMenu;
    /**
     * Created on the first call of `showSceneView` and afterwards only refilled with creature
     * data.
     */
    JarView sceneView;
    /**
     * The tab whose button is currently checked. `resetBuilderView` and `showSceneView` cast it to
     * `ImageTabView`, and `onSaveInstanceState` saves the last tab only when it is non-null.
     */
    View selectedTabView;

    /**
     * Routes touches to the pager or pagers whose ids it was last given, so every tab switch must
     * reset those ids.
     */
    private FuturamaTouchDispatchLayout touchDispatchLayout;
    ProgressDialog progressDialog;

    /**
     * True from `showSceneView` until `hideSceneView`. It tells `onResult`, `onResume` and
     * `resetBuilderView` whether `sceneView` is attached.
     */
    boolean sceneShown = false;
    /**
     * Set by `loadJarForEdit` and cleared by `resetBuilderView`.
     */
    boolean editingJar = false;
    ImageTabView speciesButton;
    ImageTabView headButton;
    ImageTabView eyesButton;
    ImageTabView noseButton;
    ImageTabView hairButton;
    ImageTabView extrasButton;
    private ImageTabView nameButton;
    ImageTabView sceneButton;
    FuturamaViewPager speciesPager;
    FuturamaViewPager headPager;
    FuturamaViewPager eyePager;
    FuturamaViewPager nosePager;
    FuturamaViewPager hairTopPager;
    FuturamaViewPager hairBottomPager;
    FuturamaViewPager facialHairTopPager;
    FuturamaViewPager facialHairBottomPager;
    FuturamaViewPager extrasUpperTopPager;
    FuturamaViewPager extrasUpperBottomPager;
    FuturamaViewPager extrasLowerTopPager;
    FuturamaViewPager extrasLowerBottomPager;
    /**
     * Read by `onColorSelected`: `head_button` recolours the head group, `hair_button` recolours
     * the hair group, and any other id only logs and refreshes the picker.
     */
    int pendingClickId;
    /**
     * The initial male instance is what the `SceneAdapter` in `onCreate` receives, because
     * `initFromJar` replaces this field later in that method.
     */
    SpeciesLayers assetFactory = new SpeciesLayers(this, SpeciesType.SpeciesTypeM0);
    private View colorPickerView;
    private ImageView colorPickerBackground;
    /**
     * Starts at MainMenu and is set by `parseState`. Any other value makes the back key ask before
     * leaving.
     */
    ActivityStartState builderStep = ActivityStartState.MainMenu;
    /**
     * Saved as `lastTab` and restored in `onCreate`, then reapplied through `selectTab` when a jar
     * is opened for editing.
     */
    private CreatorCategory currentTab = CreatorCategory.Species;
    /**
     * Saved with the instance state. When a restored value is true, the saved state and jar are
     * used instead of the intent extras.
     */
    boolean stateChangedFromIntent = false;

    // Listeners
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener speciesPageListener = new SpeciesPageSelectListener(this);
    /**
     * Each listener is built once per activity and given this activity. They are attached in
     * `onCreate`, `showBuilderView` and `setTabsInteractive`.
     */
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener headPageListener = new HeadSelectionListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener hairPageListener =
            new HairPageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener extrasUpperTopListener =
            new ExtrasUpperPageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener extrasLowerTopListener =
            new ExtrasLowerPageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener facialHairPageListener =
            new FacialHairPageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener eyePageListener =
            new EyePageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener nosePageListener =
            new NosePageSelectListener(this);
    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener scenePageListener =
            new SceneAnimationPageListener(this);
    private final View.OnTouchListener  speciesTouchListener =
            new SpeciesTouchListener(this);
    private final View.OnTouchListener  nameTouchListener =
            new ShowDialogTouchListener(this);
    private final View.OnClickListener  tabClickListener =
            new BuildTabClickListener(this);
    private final View.OnClickListener  menuClickListener =
            new MainTabClickListener(this);
    final View.OnClickListener getStartedClickListener =
            new GetStartedClickListener(this);
    private final View.OnClickListener  doneClickListener =
            new DoneButtonClickListener(this);
    private final View.OnClickListener mainMenuClickListener =
            new MainMenuClickListener(this);

    // Plays the swipe hint over the hair pagers
    final void showHairHint() {
        // The tabs and both hair pagers are locked so the demo can't be cut short by a swipe or
        // tab change. Nothing in this method releases those locks.
        setTabsInteractive(false);
        hairTopPager.setTouchLocked(true);
        hairBottomPager.setTouchLocked(true);

        // The arrow starts invisible and sits 220 dp from the left and 50 dp from the top of the
        // pagers layout. Its own animation starts at once, ahead of the sample hair.
        final ImageView arrow = new ImageView(this.getApplicationContext());
        arrow.setVisibility(View.INVISIBLE);
        arrow.setImageResource(R.drawable.builder_zone_arrow);

        final RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(FuturamaApplication.dpToPx(220), FuturamaApplication.dpToPx(50), 0, 0);
        arrow.setLayoutParams(params);
        final RelativeLayout pagersLayout = (RelativeLayout) findViewById(R.id.pagers_group);
        pagersLayout.addView(arrow);
        arrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_zone_arrow));

        // The sample is entry 1 of `hairList`, so the list needs at least two entries. It is
        // tinted with the current hair colour at scale 1, and the bottom layer is added first so
        // the top layer draws over it.
        final ImageView hairTopView = assetFactory.plainTopImage(assetFactory.hairList()[1], hairColor, 1.f);
        final ImageView hairBottomView = assetFactory.plainBottomImage(assetFactory.hairList()[1], hairColor, 1.f);
        pagersLayout.addView(hairBottomView);
        pagersLayout.addView(hairTopView);

        final Animation slideAssetSwipeRightCenter = AnimationUtils.loadAnimation(this,
                R.anim.slide_asset_swipe_right_to_center);
        // The 750 ms offset lets the arrow move before the sample slides in. The same `Animation`
        // object drives both layers, so they move together.
        slideAssetSwipeRightCenter.setStartOffset(750);
        slideAssetSwipeRightCenter.setAnimationListener(
                new HairHintAnimationListener(this, arrow, hairTopView, hairBottomView, pagersLayout));
        hairTopView.startAnimation(slideAssetSwipeRightCenter);
        // When `plainBottomImage` yields no drawable there is no back layer to move, and only the
        // top view is animated.
        if (hairBottomView.getDrawable() != null) {
            hairBottomView.startAnimation(slideAssetSwipeRightCenter);
        }
        // The flag is written when the demo starts, not when it ends, so an interrupted hint is
        // not replayed.
        markHintShown("RAN_HAIR_HINT");
    }

    // Plays the swipe hint over the extras pagers
    final void showExtrasHint() {
        // All four extras pagers are locked along with the tabs while the demo runs.
        setTabsInteractive(false);
        extrasLowerBottomPager.setTouchLocked(true);
        extrasLowerTopPager.setTouchLocked(true);
        extrasUpperBottomPager.setTouchLocked(true);
        extrasUpperTopPager.setTouchLocked(true);

        final ImageView arrow = new ImageView(this.getApplicationContext());
        arrow.setVisibility(View.INVISIBLE);
        arrow.setImageResource(R.drawable.builder_zone_arrow);

        final RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(FuturamaApplication.dpToPx(220), FuturamaApplication.dpToPx(50), 0, 0);
        arrow.setLayoutParams(params);
        // Unlike the hair hint, the arrow and samples go into `builder_frame` rather than
        // `pagers_group`.
        final RelativeLayout builderFrame = (RelativeLayout) findViewById(R.id.builder_frame);
        builderFrame.addView(arrow);
        arrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_zone_arrow));

        // The sample is entry 1 of `hatList`, tinted with the head colour. It uses `topImage` and
        // `bottomImage` rather than the plain variants used for hair.
        final ImageView extrasTopView = assetFactory.topImage(assetFactory.hatList()[1], headColor, 1.f);
        final ImageView extrasBottomView = assetFactory.bottomImage(assetFactory.hatList()[1], headColor, 1.f);
        builderFrame.addView(extrasBottomView);
        builderFrame.addView(extrasTopView);

        final Animation slideAssetSwipeRightCenter = AnimationUtils.loadAnimation(this,
                R.anim.slide_asset_swipe_right_to_center);
        slideAssetSwipeRightCenter.setStartOffset(750);
        slideAssetSwipeRightCenter.setAnimationListener(
                new ExtrasHintAnimationListener(this, arrow, extrasTopView, extrasBottomView, builderFrame));
        extrasTopView.startAnimation(slideAssetSwipeRightCenter);
        // A bottom layer without a drawable is left still, as in the hair hint.
        if (extrasBottomView.getDrawable() != null) {
            extrasBottomView.startAnimation(slideAssetSwipeRightCenter);
        }
        markHintShown("RAN_EXTRAS_HINT");
    }

    /**
     * Reverses `showBuilderView`: it clears the builder, slides the builder menu out and the main
     * menu in, lowers the blinds, and puts the get-started button back.
     */
    final void returnToMainMenu() {
        resetBuilderView();
        final ViewGroup mainMenu = (ViewGroup) findViewById(R.id.main_menu);
        final ViewGroup builderMenu = (ViewGroup) findViewById(R.id.builder_menu);

        Animation slideOutLeft = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_left);
        builderMenu.startAnimation(slideOutLeft);
        // Disabling the whole subtree keeps the sliding-out builder from taking clicks while it
        // animates.
        setChildrenEnabled(builderMenu, false);

        mainMenu.bringToFront();
        Animation slideInLeft = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        // The main menu starts only once the builder has finished sliding out, so the two never
        // overlap on screen.
        slideInLeft.setStartOffset(slideOutLeft.getDuration());
        mainMenu.startAnimation(slideInLeft);
        setChildrenEnabled(mainMenu, true);

        Animation slideInTop = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_top);
        findViewById(R.id.builder_blinds).startAnimation(slideInTop);

        ((ViewGroup) findViewById(R.id.builder_frame)).addView(getStartedButton);
        // The button is added back to `builder_frame` because `showBuilderView` removed it. It
        // grows once the blinds are down, and `fillAfter` keeps it at its grown size.
        Animation grow = AnimationUtils.loadAnimation(this, R.anim.grow);
        grow.setStartOffset(slideInTop.getDuration());
        grow.setFillAfter(true);
        getStartedButton.startAnimation(grow);
        getStartedButton.setOnClickListener(getStartedClickListener);
    }

    /**
     * Releases nine part pagers: nose, two hair, two facial-hair and four extras. Each is released
     * only if it has an adapter, by recycling its views and then detaching it. The casts require
     * each pager to still hold the adapter type created for it, and the adapter fields keep their
     * references.
     */
    final void clearPagerAdapters() {
        if (nosePager.getAdapter() != null) {
            ((NosePagerAdapter)nosePager.getAdapter()).recycleViews();
            nosePager.setAdapter(null);
        }
        if (hairTopPager.getAdapter() != null) {
            ((HairTopPagerAdapter)hairTopPager.getAdapter()).recycleViews();
            hairTopPager.setAdapter(null);
        }
        if (hairBottomPager.getAdapter() != null) {
            ((HairBottomPagerAdapter)hairBottomPager.getAdapter()).recycleViews();
            hairBottomPager.setAdapter(null);
        }

        if (facialHairTopPager.getAdapter() != null) {
            ((FacialHairTopAdapter)facialHairTopPager.getAdapter()).recycleViews();
            facialHairTopPager.setAdapter(null);
        }
        if (facialHairBottomPager.getAdapter() != null) {
            ((FacialHairBottomAdapter)facialHairBottomPager.getAdapter()).recycleViews();
            facialHairBottomPager.setAdapter(null);
        }

        if (extrasUpperTopPager.getAdapter() != null) {
            ((ExtrasUpperTopAdapter)extrasUpperTopPager.getAdapter()).recycleViews();
            extrasUpperTopPager.setAdapter(null);

        }
        if (extrasUpperBottomPager.getAdapter() != null) {
            ((ExtraUpperBottomAdapter)extrasUpperBottomPager.getAdapter()).recycleViews();
            extrasUpperBottomPager.setAdapter(null);
        }
        if (extrasLowerTopPager.getAdapter() != null) {
            ((ExtrasLowerTopPagerAdapter)extrasLowerTopPager.getAdapter()).recycleViews();
            extrasLowerTopPager.setAdapter(null);
        }
        if (extrasLowerBottomPager.getAdapter() != null) {
            ((ExtraLowerBottomAdapter)extrasLowerBottomPager.getAdapter()).recycleViews();
            extrasLowerBottomPager.setAdapter(null);
        }
    }

    /**
     * Walks the tree depth first, so each nested group's children are changed before the group
     * itself; the `parent` passed in is left as it is.
     */
    private static void setChildrenEnabled(ViewGroup parent, boolean enabled) {

        for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);

                if (child instanceof ViewGroup){
                    setChildrenEnabled((ViewGroup) child, enabled);
                }
                // An exception from one child is swallowed so the rest of the tree is still
                // processed.
                try {
                    child.setEnabled(enabled);
                } catch (Exception ignored) {
                }
        }
    }

    /**
     * A null jar gives the male species, its default head colour and hair colour index 4, which
     * needs at least five hair colours. Otherwise the species and colours come from the jar, and
     * only a head colour of 0 is replaced with the default; the hair colour is copied as stored.
     */
    void initFromJar(Jar jar) {
        if (jar == null) {
            assetFactory = new SpeciesLayers(this.getApplicationContext(), SpeciesType.SpeciesTypeM0);
            headColor = assetFactory.headColorList()[assetFactory.getDefaultHeadColorIndex()];
            hairColor = assetFactory.hairColorList()[4];
        }
        else {
            assetFactory = new SpeciesLayers(this.getApplicationContext(), jar.speciesType);
            headColor =  jar.headColor;
            if (headColor == 0) headColor = assetFactory.headColorList()[assetFactory.getDefaultHeadColorIndex()];
            hairColor = jar.hairColor;
        }
    }

    /**
     * Sets a species label, which the jar name later replaces. A species that is neither of the
     * two named types nor matches `isTypeR` or `isTypeA` leaves the current text in place.
     */
    void updateNameplate(SpeciesType species) {
        NameplateText nameplate = (NameplateText) findViewById(R.id.jar_nameplate);
        if (species == SpeciesType.SpeciesTypeF0) nameplate.setText("FEMALE");
        else if (species == SpeciesType.SpeciesTypeM0) nameplate.setText("MALE");
        else if (SpeciesLayers.isTypeR(species)) nameplate.setText("ROBOT");
        else if (SpeciesLayers.isTypeA(species)) nameplate.setText("ALIEN");
    }

    /**
     * When checkTab is true the tab's button is checked. The Hair, Extras and Scene branches
     * ignore the flag, and only the Species branch updates selectedTabView.
     */
    void selectTab(CreatorCategory tab, boolean checkTab) {

        if (tab == CreatorCategory.Species) {
            if (checkTab) {
                speciesButton.setChecked(true);
            }
            selectedTabView = speciesButton;
            // Each branch points the touch dispatcher at the pager for its tab. Without that,
            // swipes would keep going to the previous tab's pager.
            touchDispatchLayout.setPageId(R.id.species_pager);
            currentTab = tab;
        }
        else if (tab == CreatorCategory.Head) {
            if (checkTab) {
                headButton.setChecked(true);
            }
            currentTab = CreatorCategory.Head;
            touchDispatchLayout.setPageId(R.id.head_pager);
            // Head and Hair are the only tabs that bind the colour picker, each to its own colour
            // list, and they switch the picker background on. The other part tabs switch it off.
            ColorPickerController.bind(this, colorPickerView, assetFactory.headColorList());
            colorPickerBackground.setImageResource(R.drawable.color_picker_on);
        }
        else if (tab == CreatorCategory.Eyes) {
            if (checkTab) {
                eyesButton.setChecked(true);
            }
            currentTab = CreatorCategory.Eyes;
            // The eye pager is built only if it has no adapter yet. The nose pager is refreshed on
            // every visit.
            if (eyePager.getAdapter() == null) {
                updateEyePager(assetFactory, headColor);
            }
            colorPickerBackground.setImageResource(R.drawable.color_picker_off);
            touchDispatchLayout.setPageId(R.id.eye_pager);
        }
        else if (tab == CreatorCategory.Nose) {
            if (checkTab) {
                noseButton.setChecked(true);
            }
            currentTab = CreatorCategory.Nose;
            updateNosePager(assetFactory, headColor);
            colorPickerBackground.setImageResource(R.drawable.color_picker_off);
            touchDispatchLayout.setPageId(R.id.nose_pager);
        }
        else if (tab == CreatorCategory.Hair) {
            currentTab = CreatorCategory.Hair;
            updateHairColorPagers(hairColor);
            // Hair and facial hair are dispatched as an upper pair and a lower pair. Only the male
            // species gets the facial-hair pair; other species get null, so the lower area takes
            // no swipes.
            touchDispatchLayout.setTopPageIds(new Integer[]{R.id.hair_pager_top, R.id.hair_pager_bottom});
            if (assetFactory.getSpecies() == SpeciesType.SpeciesTypeM0) {
                touchDispatchLayout.setBottomPageIds(new Integer[]{R.id.facial_hair_pager_top, R.id.facial_hair_pager_bottom});
            }
            else {
                touchDispatchLayout.setBottomPageIds(null);
            }
            ColorPickerController.bind(this, colorPickerView, assetFactory.hairColorList());
            colorPickerBackground.setImageResource(R.drawable.color_picker_on);
        }
        else if (tab == CreatorCategory.Extras) {
            currentTab = CreatorCategory.Extras;
            updateExtrasUpperPagers(assetFactory, headColor);
            updateExtrasLowerPagers(assetFactory, headColor);
            colorPickerBackground.setImageResource(R.drawable.color_picker_off);
            // Extras also use two pairs of pagers: upper top/bottom and lower top/bottom.
            touchDispatchLayout.setTopPageIds(new Integer[]{R.id.extras_pager_upper_top, R.id.extras_pager_upper_bottom});
            touchDispatchLayout.setBottomPageIds(new Integer[]{R.id.extras_pager_lower_top, R.id.extras_pager_lower_bottom});
        }
        else if (tab == CreatorCategory.Scene) {
            currentTab = CreatorCategory.Scene;
            // `showSceneView` checks the scene button and updates `selectedTabView` on its own.
            showSceneView();
        }
    }

    /**
     * The adapters are created lazily from the field factory and `headColor`, then refreshed with
     * the arguments. This lets `onColorSelected` pass a colour that is not stored yet.
     */
    void updateExtrasUpperPagers(SpeciesLayers assetFactory, int color) {
        if (extrasUpperTopAdapter == null) {
            extrasUpperTopAdapter = new ExtrasUpperTopAdapter(this, this.assetFactory, headColor);
            extrasUpperTopPager.setAdapter(extrasUpperTopAdapter);
        }

        if (extrasUpperBottomAdapter == null) {
            extrasUpperBottomAdapter = new ExtraUpperBottomAdapter(this, this.assetFactory, headColor);
            extrasUpperBottomPager.setAdapter(extrasUpperBottomAdapter);
        }

        // Only the top pager's position is read, and the bottom pager is forced to match it. For
        // example, with the top pager on page 3, both end up on page 3 after the refresh.
        int index = extrasUpperTopPager.getCurrentItem();
        extrasUpperTopAdapter.refresh(assetFactory, color);
        // Setting the adapter again makes the pager rebuild its pages from the refreshed adapter.
        // The saved index is then restored without a scroll animation.
        extrasUpperTopPager.setAdapter(extrasUpperTopAdapter);
        extrasUpperTopPager.setCurrentItem(index, false);

        extrasUpperBottomAdapter.refresh(assetFactory, color);
        extrasUpperBottomPager.setAdapter(extrasUpperBottomAdapter);
        extrasUpperBottomPager.setCurrentItem(index,false);
    }

    /**
     * A null argument fails on unboxing and is swallowed by the catch, leaving both buttons
     * unchanged.
     */
    void setNoseAndHairEnabled(Boolean enabled) {
        try {
            noseButton.setEnabled(enabled);
            hairButton.setEnabled(enabled);
        } catch (Exception ignored) {}
    }

    /**
     * With `playAnimation` false the builder opens straight away: the start sound plays, and the
     * nameplate and working menu are set at once. With true, the get-started button shrinks first
     * and neither of those steps runs here.
     */
    void showBuilderView(boolean playAnimation) {

        if (!playAnimation) {
            FuturamaApplication.mainManager.playSound(SoundEffect.BuilderStarted);
        }

        // Nose and hair tabs are usable only for the female and male species.
        setNoseAndHairEnabled((assetFactory.getSpecies() == SpeciesType.SpeciesTypeF0
                || assetFactory.getSpecies() == SpeciesType.SpeciesTypeM0));
        // Resets the extras alignment to match hair slot 0, the slot a fresh creature starts with.
        alignExtrasToHair(0);
        final ViewGroup mainMenu = (ViewGroup) findViewById(R.id.main_menu);
        final ViewGroup builderMenu = (ViewGroup) findViewById(R.id.builder_menu);
        final ImageButton getStartedButton = (ImageButton) findViewById(R.id.get_started_button);
        // The holder is emptied and seeded with the current species and its first head before the
        // species pager is built.
        CreatureEditor.reset();
        CreatureEditor.setSpecies(assetFactory.getSpecies());
        CreatureEditor.setHead(assetFactory.headList()[0]);
        speciesAdapter = new SpeciesPagerAdapter(this);
        speciesPager = (FuturamaViewPager) findViewById(R.id.species_pager);
        // The species pager is looked up here rather than in `onCreate`. That is why
        // `loadJarForEdit` must run after this method.
        speciesPager.setOnPageChangeListener(speciesPageListener);
        speciesPager.setAdapter(speciesAdapter);
        touchDispatchLayout.setPageId(R.id.species_pager);
        selectedTabView = speciesButton;

        // Run the animations
        Animation slideOutLeft = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_left);
        mainMenu.startAnimation(slideOutLeft);
        setChildrenEnabled(mainMenu, false);

        builderMenu.bringToFront();
        builderMenu.setVisibility(View.VISIBLE);
        setChildrenEnabled(builderMenu, true);

        Animation slideInLeft = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        // The builder slides in only after the main menu has slid out.
        slideInLeft.setStartOffset(slideOutLeft.getDuration());

        builderMenu.startAnimation(slideInLeft);
        // The click listener is cleared so a second tap during the animation does nothing. The
        // view is kept in the field so `returnToMainMenu` can add it back.
        getStartedButton.setOnClickListener(null);
        this.getStartedButton = getStartedButton;
        final ViewGroup root = (ViewGroup) findViewById(R.id.builder_frame);
        root.removeView(getStartedButton);
        Animation shrink = AnimationUtils.loadAnimation(this,
                R.anim.shrink);
        shrink.setFillAfter(true);

        if (playAnimation) {
            getStartedButton.startAnimation(shrink);
        } else {
            updateNameplate(assetFactory.getSpecies());
            showWorkingMenu();
        }

        Animation slideOutTop = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_top);
        // The blinds lift once the shrink has had time to finish.
        slideOutTop.setStartOffset(shrink.getDuration());
        final View blinds = findViewById(R.id.builder_blinds);
        blinds.startAnimation(slideOutTop);
        try {
            speciesButton.setEnabled(true);
            speciesButton.setChecked(true);
            sceneButton.setChecked(false);
        } catch (Exception ignored) {}

        // The species hint runs only until it has been recorded once. It locks tabs and the
        // species pager, moves an arrow, and swipes two temporary heads.
        if (!wasHintShown("RAN_SPECIES_HINT")) {

            setTabsInteractive(false);
            speciesPager.setTouchLocked(true);

            // Add animation for left-swipe-gesture hint
            final ImageView arrow = new ImageView(this.getApplicationContext());
            arrow.setVisibility(View.INVISIBLE);
            arrow.setImageResource(R.drawable.builder_zone_arrow);

            final RelativeLayout.LayoutParams params
                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This arrow sits 100 dp from the top, lower than the 50 dp used by the hair and
            // extras hints.
            params.setMargins(FuturamaApplication.dpToPx(220), FuturamaApplication.dpToPx(100), 0, 0);
            arrow.setLayoutParams(params);
            final RelativeLayout builderFrame = (RelativeLayout) findViewById(R.id.builder_frame);
            builderFrame.addView(arrow);

            final Animation slideZoneArrowLeft = AnimationUtils.loadAnimation(this,
                    R.anim.slide_zone_arrow);
            // The arrow animation, which starts after 1000 ms, carries
            // `SpeciesPagerAnimationListener`; the head animations below have no listener.
            slideZoneArrowLeft.setAnimationListener(new SpeciesPagerAnimationListener(this));
            slideZoneArrowLeft.setStartOffset(1000);
            arrow.startAnimation(slideZoneArrowLeft);

            // The current factory's first head slides from the centre to the left after 1000 ms,
            // while the female first head slides in from the right after 1500 ms.
            final ImageView tempCenterM0HeadView = assetFactory.mappedImage(assetFactory.headList()[0], headColor, 1.f);
            tempCenterM0HeadView.setVisibility(View.INVISIBLE);
            builderFrame.addView(tempCenterM0HeadView);

            final Animation slideAssetSwipeCenterLeft = AnimationUtils.loadAnimation(this,
                    R.anim.slide_asset_swipe_center_to_left);
            slideAssetSwipeCenterLeft.setStartOffset(1000);

            tempCenterM0HeadView.startAnimation(slideAssetSwipeCenterLeft);

            final SpeciesLayers f0Factory = new SpeciesLayers(this.getApplicationContext(),
                    SpeciesType.SpeciesTypeF0);
            final ImageView tempRightF0HeadView = f0Factory.mappedImage(f0Factory.headList()[0], headColor, 1.f);
            tempRightF0HeadView.setVisibility(View.INVISIBLE);
            builderFrame.addView(tempRightF0HeadView);

            // Brought to front after the temporary heads are added, so within its parent it is
            // drawn after them.
            findViewById(R.id.builder_window).bringToFront();

            final Animation slideAssetSwipeRightCenter = AnimationUtils.loadAnimation(this,
                    R.anim.slide_asset_swipe_right_to_center);
            slideAssetSwipeRightCenter.setStartOffset(1500);

            tempRightF0HeadView.startAnimation(slideAssetSwipeRightCenter);
            markHintShown("RAN_SPECIES_HINT");
        }
    }

    /**
     * Mirror of `showWorkingMenu`: the working tabs are hidden and disabled, and the done menu is
     * shown and enabled.
     */
    final void showDoneMenu() {
        final TabGroup builderMenu = builderWorkingMenu;
        builderMenu.setVisibility(View.GONE);
        setChildrenEnabled(builderMenu, false);

        // setup the done menu view
        final LinearLayout doneMenu = builderDoneMenu;
        doneMenu.setVisibility(View.VISIBLE);
        setChildrenEnabled(doneMenu, true);
    }

    void alignExtrasToHair(int hairIndex) {
        // When the hair slot is a skipped slot, the upper extras are top-aligned. Adapters not yet
        // created are passed over, so calling this early is harmless.
        final boolean topAligned = assetFactory.isSkippedSlot(hairIndex);
        if (topAligned) {
            if (extrasUpperTopAdapter !=null) extrasUpperTopAdapter.setTopAligned(true);
            if (extrasUpperBottomAdapter != null) extrasUpperBottomAdapter.setTopAligned(true);
        }
        else {
            if (extrasUpperTopAdapter !=null) extrasUpperTopAdapter.setTopAligned(false);
            if (extrasUpperBottomAdapter != null) extrasUpperBottomAdapter.setTopAligned(false);
        }
    }

    private void loadJarForEdit(Jar jarToEdit) {
        // A null jar does nothing, which happens when the Done state has no jar to load.
        // `speciesPager` and `speciesAdapter` must already come from `showBuilderView`.
        if (jarToEdit != null) {
            CreatureEditor.reset();
            // The species page is set before the jar is taken, because its listener writes the
            // group's first species and head into the holder and the factory.
            speciesPager.setCurrentItem(speciesAdapter.indexOfSpecies(jarToEdit.speciesType), false);
            CreatureEditor.setCreature(jarToEdit);
            // While editing, the species pager is hidden and the part pagers are shown.
            // `resetBuilderView` reverses this.
            speciesPager.setVisibility(View.INVISIBLE);
            pagersGroup.setVisibility(View.VISIBLE);
            editingJar = true;
            // The factory must be replaced before any adapter below is built.
            assetFactory = new SpeciesLayers(this.getApplicationContext(), jarToEdit.speciesType);
            setNoseAndHairEnabled((jarToEdit.speciesType == SpeciesType.SpeciesTypeF0
                    || jarToEdit.speciesType == SpeciesType.SpeciesTypeM0));
            CreatureEditor.setSpecies(jarToEdit.speciesType);

            headColor = jarToEdit.headColor;
            if (headColor == 0) headColor =  assetFactory.headColorList()[assetFactory.getDefaultHeadColorIndex()];
            // The colour value itself is passed to setHeadColor, and below to setHairColor.
            CreatureEditor.setHeadColor(headColor);
            hairColor = jarToEdit.hairColor;
            // A hair colour of 0 falls back to index 4 only when the species has that many hair
            // colours.
            if (hairColor == 0 && assetFactory.hairColorList().length > 4) hairColor = assetFactory.hairColorList()[4];
            CreatureEditor.setHairColor(hairColor);
            // The head adapter is always rebuilt from the new factory. Eyes, nose, hair, beard and
            // extras are rebuilt only when the jar holds that id; otherwise their current
            // adapters, or nulls, remain.
            headAdapter = new SpeciesHeadPagerAdapter(this, assetFactory, headColor);
            headPager.setAdapter(headAdapter);
            int headIndex = headAdapter.indexOf(jarToEdit.headId);
            headPager.setCurrentItem(headIndex, false);

            if (jarToEdit.eyesId != null) {
                eyeAdapter = new EyesAdapter(this.getApplicationContext(), assetFactory, headColor);
                eyePager.setAdapter(eyeAdapter);
                int index = eyeAdapter.indexOf(jarToEdit.eyesId);
                eyePager.setCurrentItem(index, false);
            }
            if (jarToEdit.noseId!=null) {
                noseAdapter = new NosePagerAdapter(this.getApplicationContext(), assetFactory, headColor);
                nosePager.setAdapter(noseAdapter);
                int index = noseAdapter.findIndex(jarToEdit.noseId);
                nosePager.setCurrentItem(index, false);
            }

            if (jarToEdit.hairId!=null) {
                hairTopAdapter = new HairTopPagerAdapter(this.getApplicationContext(), assetFactory, hairColor);
                hairTopPager.setAdapter(hairTopAdapter);
                hairBottomAdapter = new HairBottomPagerAdapter(this.getApplicationContext(), assetFactory, hairColor);
                hairBottomPager.setAdapter(hairBottomAdapter);
                int index = hairTopAdapter.findIndex(jarToEdit.hairId);
                hairTopPager.setCurrentItem(index, false);
                hairBottomPager.setCurrentItem(index, false);
            }

            if (jarToEdit.beardId!=null) {
                facialHairTopAdapter = new FacialHairTopAdapter(this.getApplicationContext(), assetFactory, hairColor);
                facialHairTopPager.setAdapter(facialHairTopAdapter);
                facialHairBottomAdapter = new FacialHairBottomAdapter(this.getApplicationContext(), assetFactory, hairColor);
                facialHairBottomPager.setAdapter(facialHairBottomAdapter);
                int index = facialHairTopAdapter.indexOf(jarToEdit.beardId);
                // The beard position is applied only for an index above 0, so 0 or a not-found
                // result leaves both pagers where they are.
                if (index>0) {
                    facialHairTopPager.setCurrentItem(index, false);
                    facialHairBottomPager.setCurrentItem(index, false);
                }
            }

            if (jarToEdit.extrasIdU!=null) {
                extrasUpperTopAdapter = new ExtrasUpperTopAdapter(this.getApplicationContext(), assetFactory, headColor);
                extrasUpperTopPager.setAdapter(extrasUpperTopAdapter);
                extrasUpperBottomAdapter = new ExtraUpperBottomAdapter(this.getApplicationContext(), assetFactory,headColor);
                extrasUpperBottomPager.setAdapter(extrasUpperBottomAdapter);
                int index = extrasUpperTopAdapter.indexOf(jarToEdit.extrasIdU);
                // The extras positions use the animated form of `setCurrentItem`, unlike the other
                // parts.
                extrasUpperTopPager.setCurrentItem(index);
                extrasUpperBottomPager.setCurrentItem(index);
            }

            if (jarToEdit.extrasIdL!=null) {
                extrasLowerTopAdapter = new ExtrasLowerTopPagerAdapter(this.getApplicationContext(), assetFactory, headColor);
                extrasLowerTopPager.setAdapter(extrasLowerTopAdapter);
                extrasLowerBottomAdapter = new ExtraLowerBottomAdapter(this.getApplicationContext(), assetFactory, headColor);
                extrasLowerBottomPager.setAdapter(extrasLowerBottomAdapter);
                int index = extrasLowerTopAdapter.indexOf(jarToEdit.extrasIdL);
                extrasLowerTopPager.setCurrentItem(index);
                extrasLowerBottomPager.setCurrentItem(index);
            }
            CreatureEditor.setName(jarToEdit.name);
            ((NameplateText) findViewById(R.id.jar_nameplate)).setText(CreatureEditor.getCreature().name);
            // The scene page is looked up by id in `sceneList`, and `indexOf` gives -1 when the id
            // is not there.
            scenePager.setCurrentItem(java.util.Arrays.asList(assetFactory.sceneList()).indexOf(jarToEdit.sceneId), false);

            // In the Done state the finished jar is shown with the done menu. The scene pager is
            // locked so the scene can't be swiped, and a refresh runs 1000 ms later.
            if (builderStep == ActivityStartState.Done) {
                showSceneView();
                showDoneMenu();

                new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
                scenePager.setTouchLocked(true);
            }
        }
    }

    /**
     * Same scheme as `updateExtrasUpperPagers`, except that the lower top adapter is refreshed
     * with `update` rather than `refresh`.
     */
    final void updateExtrasLowerPagers(SpeciesLayers assetFactory, int color) {
        if (extrasLowerTopAdapter == null) {
            extrasLowerTopAdapter = new ExtrasLowerTopPagerAdapter(this, this.assetFactory, headColor);
            extrasLowerTopPager.setAdapter(extrasLowerTopAdapter);
        }
        if (extrasLowerBottomAdapter == null) {
            extrasLowerBottomAdapter = new ExtraLowerBottomAdapter(this,
                    this.assetFactory, headColor);
            extrasLowerBottomPager.setAdapter(extrasLowerBottomAdapter);
        }

        // The top pager's position is copied to the bottom pager, keeping the two lower layers on
        // the same extra.
        int index = extrasLowerTopPager.getCurrentItem();
        extrasLowerTopAdapter.update(assetFactory, color);
        extrasLowerTopPager.setAdapter(extrasLowerTopAdapter);
        extrasLowerTopPager.setCurrentItem(index, false);

        extrasLowerBottomAdapter.refresh(assetFactory, color);
        extrasLowerBottomPager.setAdapter(extrasLowerBottomAdapter);
        extrasLowerBottomPager.setCurrentItem(index,false);
    }

    /**
     * Matches against the enum names. For example, "Done" gives Done, while null or any unknown
     * text gives MainMenu.
     */
    private void parseState(String startState) {
        if (startState != null && startState.equals(ActivityStartState.EditJar.toString())) {
            builderStep = ActivityStartState.EditJar;
        }
        else if (startState != null && startState.equals(ActivityStartState.Done.toString())) {
            builderStep = ActivityStartState.Done;
        } else {
            builderStep = ActivityStartState.MainMenu;
        }
    }

    /**
     * Species and name use touch listeners, and the other tabs use click listeners.
     * locked is always set to the opposite of enabled.
     */
    void setTabsInteractive(boolean enabled) {

        if (enabled) {
            speciesButton.setOnTouchListener(speciesTouchListener);
            speciesButton.locked = false;
            headButton.setOnClickListener(tabClickListener);
            headButton.locked = false;
            eyesButton.setOnClickListener(tabClickListener);
            eyesButton.locked = false;
            noseButton.setOnClickListener(tabClickListener);
            noseButton.locked = false;
            hairButton.setOnClickListener(tabClickListener);
            hairButton.locked = false;
            extrasButton.setOnClickListener(tabClickListener);
            extrasButton.locked = false;
            nameButton.setOnTouchListener(nameTouchListener);
            nameButton.locked = false;
            sceneButton.setOnClickListener(tabClickListener);
            sceneButton.locked = false;
            // The done button is tied to the same switch, so it is disabled for as long as the
            // tabs are.
            doneButton.setOnClickListener(doneClickListener);
        }
        else {
            speciesButton.setOnTouchListener(null);
            speciesButton.locked = true;
            headButton.setOnClickListener(null);
            headButton.locked = true;
            eyesButton.setOnClickListener(null);
            eyesButton.locked = true;
            noseButton.setOnClickListener(null);
            noseButton.locked = true;
            hairButton.setOnClickListener(null);
            hairButton.locked = true;
            extrasButton.setOnClickListener(null);
            extrasButton.locked = true;
            nameButton.setOnTouchListener(null);
            nameButton.locked = true;
            sceneButton.setOnClickListener(null);
            sceneButton.locked = true;
            // The done button has no locked flag; only its listener is cleared.
            doneButton.setOnClickListener(null);
        }
    }

    /**
     * Shows and enables the working tabs, and hides and disables the done menu.
     */
    final void showWorkingMenu() {
        final TabGroup group = builderWorkingMenu;
        group.setVisibility(View.VISIBLE);
        setChildrenEnabled(group, true);
        final LinearLayout done = builderDoneMenu;
        done.setVisibility(View.GONE);
        setChildrenEnabled(done, false);
    }

    /**
     * Adapters missing so far are created with the stored `hairColor`, then all four are updated
     * with `color`. Each pager keeps its own current position, unlike the extras pairs.
     */
    private void updateHairColorPagers(int color) {
        if (hairTopAdapter == null) {
            hairTopAdapter = new HairTopPagerAdapter(this, assetFactory, hairColor);
            hairTopPager.setAdapter(hairTopAdapter);
        }

        if (hairBottomAdapter == null) {
            hairBottomAdapter = new HairBottomPagerAdapter(this, assetFactory, hairColor);
            hairBottomPager.setAdapter(hairBottomAdapter);
        }

        if (facialHairTopAdapter == null) {
            facialHairTopAdapter = new FacialHairTopAdapter(this, assetFactory, hairColor);
            facialHairTopPager.setAdapter(facialHairTopAdapter);
        }

        // This adapter is only created here. It is attached to its pager further down.
        if (facialHairBottomAdapter == null) {
            facialHairBottomAdapter = new FacialHairBottomAdapter(this, assetFactory, hairColor);
        }

        // The top hair adapter is refreshed with `updateSource` and the bottom one with `update`.
        // Each adapter type has its own refresh method.
        int index = hairTopPager.getCurrentItem();
        hairTopAdapter.updateSource(assetFactory, color);
        hairTopPager.setAdapter(hairTopAdapter);
        hairTopPager.setCurrentItem(index, false);

        index = hairBottomPager.getCurrentItem();
        hairBottomAdapter.update(assetFactory, color);
        hairBottomPager.setAdapter(hairBottomAdapter);
        hairBottomPager.setCurrentItem(index, false);

        index = facialHairTopPager.getCurrentItem();
        facialHairTopAdapter.refresh(assetFactory, color);
        facialHairTopPager.setAdapter(facialHairTopAdapter);
        facialHairTopPager.setCurrentItem(index, false);

        index = facialHairBottomPager.getCurrentItem();
        facialHairBottomAdapter.updateSource(assetFactory, color);
        facialHairBottomPager.setAdapter(facialHairBottomAdapter);
        facialHairBottomPager.setCurrentItem(index, false);
    }

    /**
     * Created lazily from the field factory and colour, then refreshed with the arguments, keeping
     * the current page.
     */
    final void updateEyePager(SpeciesLayers assetFactory, int color) {
        if (eyeAdapter == null) {
            eyeAdapter = new EyesAdapter(this, this.assetFactory, headColor);
            eyePager.setAdapter(eyeAdapter);
        }
        int index = eyePager.getCurrentItem();
        eyeAdapter.refresh(assetFactory, color);
        eyePager.setAdapter(eyeAdapter);
        eyePager.setCurrentItem(index, false);
    }

    /**
     * Reads the same preferences file that `markHintShown` writes. A missing key counts as not
     * shown.
     */
    boolean wasHintShown(String hint) {
        final SharedPreferences pref = getSharedPreferences("PREF_HINTS", MODE_PRIVATE);
        return pref.getBoolean(hint, false);
    }

    /**
     * The scene view is hidden only if it is showing, because sceneShown is set by
     * showSceneView and cleared by hideSceneView.
     */
    final void resetBuilderView() {
        if (sceneShown) {
            hideSceneView();
        }
        builderWorkingMenu.setVisibility(View.VISIBLE);
        builderDoneMenu.setVisibility(View.GONE);
        scenePager.setTouchLocked(false);

        // The scene pager returns to page 0 with the default animated scroll.
        scenePager.setCurrentItem(0);
        ((NameplateText) findViewById(R.id.jar_nameplate)).clear();
        colorPickerBackground.setImageResource(R.drawable.color_picker_off);
        speciesPager.setVisibility(View.VISIBLE);
        pagersGroup.setVisibility(View.INVISIBLE);
        touchDispatchLayout.setPageId(R.id.species_pager);
        editingJar = false;
        speciesButton.setChecked(true);
        ((ImageTabView)selectedTabView).setChecked(false);
        selectedTabView = speciesButton;
        updateNameplate(assetFactory.getSpecies());
        // CreatureEditor is cleared last, after the nameplate has been updated from the current
        // factory.
        CreatureEditor.reset();
    }

    /**
     * Same lazy-create-then-refresh scheme as the eye pager, keeping the current page.
     */
    private void updateNosePager(SpeciesLayers assetFactory, int color) {
        if (noseAdapter == null) {
            noseAdapter = new NosePagerAdapter(this, this.assetFactory, headColor);
            nosePager.setAdapter(noseAdapter);
        }

        int index = nosePager.getCurrentItem();
        noseAdapter.updateSource(assetFactory, color);
        nosePager.setAdapter(noseAdapter);
        nosePager.setCurrentItem(index, false);
    }

    final void markHintShown(String hint) {
        final SharedPreferences pref = getSharedPreferences("PREF_HINTS", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(hint, true);
        // `commit` writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    final void showSceneView() {
        // The flag is set before the `JarView` is built, so it stays true even when the build
        // fails below.
        sceneShown = true;
        ((ImageTabView)selectedTabView).setChecked(false);
        sceneButton.setChecked(true);
        selectedTabView = sceneButton;
        colorPickerBackground.setImageResource(R.drawable.color_picker_off);
        touchDispatchLayout.setPageId(R.id.scene_pager);
        // The part pagers and jar layers are hidden while the scene pager and the rendered jar
        // take their place.
        findViewById(R.id.pagers_group).setVisibility(View.INVISIBLE);
        scenePager.setVisibility(View.VISIBLE);
        findViewById(R.id.jar_base_with_shadow).setVisibility(View.GONE);
        findViewById(R.id.jar_layout).setVisibility(View.GONE);
        try {
            // The JarView is created once and afterwards refilled every time, since hideSceneView
            // and onPause recycle its parts.
            if (sceneView == null) {
                sceneView = new JarView(CreatureEditor.getCreature(), this);
            } else{
                sceneView.setJarData(CreatureEditor.getCreature());
            }
        }
        catch (Error error) {
            Log.w("MainActivity", "MemoryError", error);
            showRestartError();
            return;
        }
        final RelativeLayout root = (RelativeLayout) findViewById(R.id.builder_frame);
        // Adding a view that already has a parent throws, so callers must run `hideSceneView`
        // before showing the scene again, as `onResult` does.
        root.addView(sceneView);
    }

    final void hideSceneView() {
        // Restores what `showSceneView` hid, detaches the scene view, and frees its images.
        // `showSceneView` reloads them the next time.
        sceneShown = false;
        findViewById(R.id.pagers_group).setVisibility(View.VISIBLE);
        scenePager.setVisibility(View.INVISIBLE);
        findViewById(R.id.jar_base_with_shadow).setVisibility(View.VISIBLE);
        findViewById(R.id.jar_layout).setVisibility(View.VISIBLE);
        final RelativeLayout root = (RelativeLayout) findViewById(R.id.builder_frame);
        root.removeView(sceneView);
        if (sceneView != null) {
            sceneView.recycleImages();
        }
    }

    /**
     * The dialog's only button is handled by `MainDialogIgnoreListener`. Nothing here restarts the
     * application.
     */
    final void showRestartError() {
        new AlertDialog.Builder(this)
                .setMessage("An error occurred when building your head, an application restart is rquired.")
                .setPositiveButton(R.string.TEXT_OKAY, new MainDialogIgnoreListener(this)).create().show();
    }

    @Override
    public final void onColorSelected(int color) {
        // For a head colour, the head pager gets a fresh adapter in the new colour at the same
        // page, and the eye, nose and both extras groups are refreshed. The colour is stored only
        // after that. For example, if the head pager is on item 2, it is back on item 2 after the
        // rebuild.
        if (pendingClickId == R.id.head_button) {
            final int item = headPager.getCurrentItem();
            ((SpeciesHeadPagerAdapter)headPager.getAdapter()).recycleViews();
            headPager.setAdapter(new SpeciesHeadPagerAdapter(this, assetFactory, color));
            headPager.setCurrentItem(item, false);
            updateEyePager(assetFactory, color);
            updateNosePager(assetFactory, color);
            updateExtrasLowerPagers(assetFactory, color);
            updateExtrasUpperPagers(assetFactory, color);
            headColor = color;
            CreatureEditor.setHeadColor(headColor);
        }
        else if (pendingClickId == R.id.hair_button) {
            // For a hair colour, all hair and facial-hair pagers are refreshed, then the
            // facial-hair pair gets new adapters in the new colour. Both are set to the top
            // pager's page.
            updateHairColorPagers(color);
            final int item = facialHairTopPager.getCurrentItem();
            ((FacialHairTopAdapter)facialHairTopPager.getAdapter()).recycleViews();
            facialHairTopPager.setAdapter(new FacialHairTopAdapter(this, assetFactory, color));
            ((FacialHairBottomAdapter)facialHairBottomPager.getAdapter()).recycleViews();
            facialHairBottomPager.setAdapter(new FacialHairBottomAdapter(this, assetFactory, color));
            facialHairTopPager.setCurrentItem(item, false);
            facialHairBottomPager.setCurrentItem(item,false);
            // The new colour is stored after the pagers are rebuilt. Any adapter created lazily
            // inside `updateHairColorPagers` therefore starts with the old colour, then receives
            // the new one.
            hairColor = color;
            CreatureEditor.setHairColor(hairColor);
        }
        
        FuturamaApplication.logEvent("ColorPicker onSelected");
        // Runs for every pick, even when `pendingClickId` matched neither button.
        ColorPickerController.refreshSelection();
    }

    @Override
    public final void onResult(String name) {
        // Reached from the name prompt dialog built in `onCreateDialog`. The name goes into the
        // holder and the nameplate, and the scene is rebuilt so the jar shows it.
        CreatureEditor.setName(name);
        ((NameplateText) findViewById(R.id.jar_nameplate)).setText(name);
        // The scene view is detached first, because `showSceneView` adds it to the frame again.
        if (sceneShown) {
            hideSceneView();
        }
        showSceneView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The name-entry result is recognised by a request code equal to
        // `NameplateLength.NameplateText.getMaxLength()`. Results other than `RESULT_OK` are
        // ignored in every branch.
        if (resultCode == RESULT_OK && requestCode == NameplateLength.NameplateText.getMaxLength()) {
            final String name = intent.getStringExtra(NameplateKeys.nameplateViewKey);
            CreatureEditor.setName(name);
            ((NameplateText) findViewById(R.id.jar_nameplate)).setText(name);
        }
        else if (requestCode == 501 && resultCode == RESULT_OK) {
            // For request 501, the jar image is rendered in the background, and the result intent
            // goes to `ContactImageCallback`.
            final ContactImageCallback onSaveCallback = new ContactImageCallback(this, intent);
            JarBitmapBuildTask.create(CreatureEditor.getCreature(), MenuItemType.Sharing,
                    onSaveCallback).execute();
        }
        else if (resultCode == RESULT_OK && requestCode == 502){
            // For request 502, a confirmation message is built by formatting the saved file name
            // into a string resource.
            final String fileName = intent.getStringExtra(NameplateKeys.exhibitNameKey);
            final AlertDialog dialog = new AlertDialog.Builder(this).
                    setPositiveButton("Okay", new MainDialogIgnoreListener(this)).create();
            dialog.setMessage(String.format(FuturamaApplication.getAppContext().
                    getString(R.string.TEXT_SAVED_TO_UNTITLED), fileName));
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the main menu, the back key asks first. Okay is handled by
        // `StateResetDialogListener` and Cancel by `MainDialogCancelListener`, instead of leaving
        // the activity.
        if (builderStep != ActivityStartState.MainMenu) {
            final AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton("Okay",
                    new StateResetDialogListener(this))
                    .setNegativeButton("Cancel", new MainDialogCancelListener(this)).create();
            dialog.setMessage(FuturamaApplication.getAppContext().
                    getString(R.string.PROMPT_EXIT_BUILDING));
            dialog.show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.main);
        FuturamaApplication.logEvent("onCreate");

        colorPickerView = findViewById(R.id.color_picker);
        colorPickerBackground = (ImageView) findViewById(R.id.color_picker_background);

        speciesButton = (ImageTabView) findViewById(R.id.species_button);
        headButton = (ImageTabView) findViewById(R.id.head_button);
        eyesButton = (ImageTabView) findViewById(R.id.eyes_button);
        noseButton = (ImageTabView) findViewById(R.id.nose_button);
        hairButton = (ImageTabView) findViewById(R.id.hair_button);
        extrasButton = (ImageTabView) findViewById(R.id.extras_button);
        nameButton = (ImageTabView) findViewById(R.id.name_button);
        sceneButton = (ImageTabView) findViewById(R.id.scene_button);
        doneButton = (ImageButton) findViewById(R.id.done_button);
        // Tab listeners are attached here, before any builder state is set up.
        setTabsInteractive(true);

        touchDispatchLayout = (FuturamaTouchDispatchLayout) findViewById(R.id.touch_dispatcher);
        // The dispatcher is also registered statically, so code outside this activity can reach
        // it.
        FuturamaTouchDispatchLayout.setInstance(touchDispatchLayout);

        scenePager = (FuturamaViewPager) findViewById(R.id.scene_pager);
        // This adapter receives the initial male factory, before `initFromJar` replaces the field
        // further down.
        scenePager.setAdapter(new SceneAdapter(this, assetFactory));
        scenePager.setOnPageChangeListener(scenePageListener);
        headPager = (FuturamaViewPager) findViewById(R.id.head_pager);
        headPager.setOnPageChangeListener(headPageListener);
        eyePager = (FuturamaViewPager) findViewById(R.id.eye_pager);
        eyePager.setOnPageChangeListener(eyePageListener);
        nosePager = (FuturamaViewPager) findViewById(R.id.nose_pager);
        nosePager.setOnPageChangeListener(nosePageListener);
        hairTopPager = (FuturamaViewPager) findViewById(R.id.hair_pager_top);
        // Only the top pager of each pair, plus the single pagers, gets a page listener; the
        // bottom pagers have none.
        hairTopPager.setOnPageChangeListener(hairPageListener);
        hairBottomPager = (FuturamaViewPager) findViewById(R.id.hair_pager_bottom);
        facialHairTopPager = (FuturamaViewPager) findViewById(R.id.facial_hair_pager_top);
        facialHairTopPager.setOnPageChangeListener(this.facialHairPageListener);
        facialHairBottomPager = (FuturamaViewPager) findViewById(R.id.facial_hair_pager_bottom);
        extrasUpperTopPager = (FuturamaViewPager) findViewById(R.id.extras_pager_upper_top);
        extrasUpperTopPager.setOnPageChangeListener(extrasUpperTopListener);
        extrasUpperBottomPager = (FuturamaViewPager) findViewById(R.id.extras_pager_upper_bottom);
        extrasLowerTopPager = (FuturamaViewPager) findViewById(R.id.extras_pager_lower_top);
        extrasLowerTopPager.setOnPageChangeListener(extrasLowerTopListener);
        extrasLowerBottomPager = (FuturamaViewPager) findViewById(R.id.extras_pager_lower_bottom);
        pagersGroup = findViewById(R.id.pagers_group);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this.menuClickListener);
        sendToPhotosButton = (ImageButton) findViewById(R.id.send_to_photos_button);
        sendToPhotosButton.setOnClickListener(this.menuClickListener);
        addToContactsButton = (ImageButton) findViewById(R.id.add_to_contacts_button);
        addToContactsButton.setOnClickListener(this.menuClickListener);
        addToExhibitButton = (ImageButton) findViewById(R.id.add_to_exhibit_button);
        addToExhibitButton.setOnClickListener(this.menuClickListener);
        editHeadButton = (ImageButton) findViewById(R.id.edit_head_button);
        editHeadButton.setOnClickListener(this.menuClickListener);
        goToMuseumButton = (ImageButton) findViewById(R.id.go_to_museum_button);
        goToMuseumButton.setOnClickListener(this.menuClickListener);
        builderWorkingMenu = (TabGroup) findViewById(R.id.builder_working_menu);
        builderDoneMenu = (LinearLayout) findViewById(R.id.builder_done_menu);
        curtainView = findViewById(R.id.curtain);

        moreButton = (ImageButton) findViewById(R.id.more_button);
        museumButton = (ImageButton) findViewById(R.id.museum_button);
        videosButton = (ImageButton) findViewById(R.id.videos_button);
        getStartedButton = (ImageButton) findViewById(R.id.get_started_button);
        moreButton.setOnClickListener(mainMenuClickListener);
        museumButton.setOnClickListener(mainMenuClickListener);
        videosButton.setOnClickListener(mainMenuClickListener);
        
        getStartedButton.setOnClickListener(getStartedClickListener);

        // Check last active state
        String startingState = null;
        String savedState = null;

        String jarString = null;
        Jar jarToEdit = null;

        // Priority: a restored instance with `stateChangedFromIntent` true uses its saved state
        // and serialized jar. Otherwise a `StartState` extra is parsed, with an optional `JarId`
        // looked up in the `DataStore`. Otherwise the main menu is shown. For example,
        // `StartState` "EditJar" with `JarId` 7 fetches the jar stored under the key "7".
        try {
            startingState = getIntent().getStringExtra("StartState");
            // A value of -1 means the intent names no jar.
            int startingJarId =  getIntent().getIntExtra("JarId", -1);

            if (savedInstanceState != null) {
                stateChangedFromIntent = savedInstanceState.getBoolean("StateChangedFromIntent", false);
                savedState =  savedInstanceState.getString("currentState");
                jarString = savedInstanceState.getString("Jar");
            }

            if (stateChangedFromIntent) {
                parseState(savedState);
                // A missing or empty saved string leaves `jarToEdit` null.
                if (jarString!=null && jarString.length()>0) {
                    jarToEdit = new Jar();
                    jarToEdit.deserialize(jarString);
                }
            }
            else if (startingState !=null){
                parseState(startingState);
                if (startingJarId != -1) {
                    jarToEdit = DataStore.getInstance().getJar(""+startingJarId);
                }
            }
            else {
                builderStep = ActivityStartState.MainMenu;
            }
        } catch (Exception exception) {
            builderStep = ActivityStartState.MainMenu;
        }
        // From here on the state is this activity's own, so a saved instance of it wins over the intent.
        stateChangedFromIntent = true;

        if (savedInstanceState != null) {
            final String lastSelectedButton = savedInstanceState.getString("lastTab");
            // Names that match no branch, including Species itself, leave `currentTab` at its
            // default of Species.
            if (lastSelectedButton == null) {
                currentTab = CreatorCategory.Species;
            }
            else if (lastSelectedButton.equals(CreatorCategory.Head.toString())) {
                currentTab = CreatorCategory.Head;
            }
            else if (lastSelectedButton.equals(CreatorCategory.Eyes.toString())) {
                currentTab = CreatorCategory.Eyes;
            } else if (lastSelectedButton.equals(CreatorCategory.Nose.toString())) {
                currentTab = CreatorCategory.Nose;
            } else if (lastSelectedButton.equals(CreatorCategory.Hair.toString())) {
                currentTab = CreatorCategory.Hair;
            } else if (lastSelectedButton.equals(CreatorCategory.Extras.toString())) {
                currentTab = CreatorCategory.Extras;
            } else if (lastSelectedButton.equals(CreatorCategory.Scene.toString())) {
                currentTab = CreatorCategory.Scene;
            }
        }
        initFromJar(jarToEdit);
        // The builder and part pagers start hidden. The curtain is revealed, and the menu buttons
        // grow in at 100, 300, 500 and 600 ms.
        pagersGroup.setVisibility(View.INVISIBLE);
        findViewById(R.id.builder_menu).setVisibility(View.INVISIBLE);
        final Animation reveal = AnimationUtils.loadAnimation(this,
                R.anim.reveal_main_menu);
        curtainView.startAnimation(reveal);

        final Animation growMoreButton = AnimationUtils.loadAnimation(this,
                R.anim.grow_main_menu_items);
        growMoreButton.setStartOffset(100);
        moreButton.startAnimation(growMoreButton);

        final Animation growMuseumButton = AnimationUtils.loadAnimation(this,
                R.anim.grow_main_menu_items);
        growMuseumButton.setStartOffset(300);
        museumButton.startAnimation(growMuseumButton);

        final Animation growVideosButton = AnimationUtils.loadAnimation(this,
                R.anim.grow_main_menu_items);
        growVideosButton.setStartOffset(500);
        videosButton.startAnimation(growVideosButton);

        final Animation growStartButton = AnimationUtils.loadAnimation(this, R.anim.grow);
        growStartButton.setStartOffset(600);
        getStartedButton.startAnimation(growStartButton);

        // EditJar opens the builder without the intro animation, and restores the jar and last tab
        // only when a jar was found. Done opens it with the animation, and `loadJarForEdit` does
        // nothing for a null jar.
        if (builderStep == ActivityStartState.EditJar) {
            showBuilderView(false);
            if (jarToEdit!=null) {
                loadJarForEdit(jarToEdit);
                // The last tab is selected once the builder holds the jar it shows.
                selectTab(currentTab, true);
            }
        }
        else if (builderStep == ActivityStartState.Done) {
            showBuilderView(true);
            loadJarForEdit(jarToEdit);
        }

        // The main-menu sound plays on every creation, after any builder sound started above.
        FuturamaApplication.mainManager.playSound(SoundEffect.BuilderMainMenu);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = new NamePromptDialog(this, this);
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pager views are released after the base class has been destroyed.
        clearPagerAdapters();
        FuturamaApplication.logEvent("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        FuturamaApplication.mainManager.pauseSounds();
        // The scene images are freed while paused, and `onResume` reloads them if the scene is on
        // show. `System.gc` only requests a collection.
        if (sceneView!=null) sceneView.recycleImages();
        System.gc();
        FuturamaApplication.logEvent("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FuturamaApplication.mainManager.resumeSounds();
        // A jar on show gets back the parts that onPause recycled.
        if (sceneView!=null && sceneShown) sceneView.setJarData(CreatureEditor.getCreature());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // `onCreate` has already set this to true, so a restored instance will prefer the saved
        // state below over the intent extras.
        outState.putBoolean("StateChangedFromIntent", stateChangedFromIntent);
        outState.putString("currentState", builderStep.toString());
        // The jar is saved only when the holder has a creature and it serializes to non-null.
        // Otherwise a restore gets no jar.
        if (CreatureEditor.getCreature()!=null) {
            final String jarString = CreatureEditor.getCreature().serialize();
            if (jarString != null) {
                outState.putString("Jar", jarString);
            }
        }
        // `lastTab` is written only after a tab view has been set, which happens once the builder
        // has been opened.
        if (selectedTabView != null) {
            outState.putString("lastTab", currentTab.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sounds are resumed and paused in `onStart`/`onStop` as well as `onResume`/`onPause`, so
        // they follow whichever of these callbacks runs.
        FuturamaApplication.mainManager.resumeSounds();
        FuturamaApplication.logEvent("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        FuturamaApplication.mainManager.pauseSounds();
        FuturamaApplication.logEvent("onStop");
    }
}
