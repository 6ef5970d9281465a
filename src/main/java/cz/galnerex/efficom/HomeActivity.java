/*
 * Shows seven swipeable, tabbed pages, each built by one fragment class that picks its content
 * from a section number. The ViewPager gets its fragments from SectionsPagerAdapter, and tabs and
 * pages stay in step in both directions: onTabSelected moves the pager, and the page-change
 * listener selects the tab. Pages 0 to 3, and page 4 once a comparison exists, pass a FragmentUI
 * to FillContent. There a background task builds a UIPage, and FillContentWithData turns its
 * sections and items into inflated views. The remaining pages build their views directly. On
 * creation the activity adds a banner ad, then shows either a low-data alert or a one-time
 * introduction overlay.
 */
package cz.galnerex.efficom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import cz.galnerex.efficom.model.ComparisonInput;
import cz.galnerex.efficom.model.ContactsSummaryRecord;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.ui.UIContent;
import cz.galnerex.efficom.ui.UIContentBar;
import cz.galnerex.efficom.ui.UIContentBarPoint;
import cz.galnerex.efficom.ui.UIContentButton;
import cz.galnerex.efficom.ui.UIContentChart;
import cz.galnerex.efficom.ui.UIContentChartPoint;
import cz.galnerex.efficom.ui.UIContentHeatMap;
import cz.galnerex.efficom.ui.UIContentHeatMapAdapter;
import cz.galnerex.efficom.ui.UIContentNote;
import cz.galnerex.efficom.ui.UIContentSummary;
import cz.galnerex.efficom.ui.UIContentTip;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends ActionBarActivity implements ActionBar.TabListener {

   

    /**
     * Passed to the showcase builder's singleShot as its id, so the introduction is shown only
     * once for this id rather than on every launch.
     */
    public static int SHOWCASE_WELCOME_0 = 0;

    /**
     * Tapping the tab that is already selected does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                android.support.v4.app.FragmentTransaction fragmentTransaction) {
    }
    /**
     * Created in onCreate and also the source of the tab count and tab titles.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Holds the introduction overlay built in onCreate; it stays null when the low-data alert is
     * shown instead.
     */
    public com.github.amlcurran.showcaseview.ShowcaseView currentShowcaseView = null;

    /**
     * Selects the tab at pos through the public API, then reaches the action bar's private tab
     * scroll view and its spinner by reflection and calls setSelection(pos, true) on that spinner
     * directly. Any failure along the way, such as a missing view, a renamed field or a missing
     * method, is caught and only printed, so the plain setSelectedNavigationItem call still
     * stands.
     */
    private void select_tab(ActionBar actionBar, int pos) {

        try {
            actionBar.setSelectedNavigationItem(pos);

            // Looks up the framework's action bar view by resource name; if no such view is found,
            // the getClass call below throws and the catch block absorbs it.
            int actionBarId = getResources().getIdentifier("action_bar", "id", "android");
            View actionBarView = findViewById(actionBarId);

            Field tabScrollViewField = actionBarView.getClass().getDeclaredField("mTabScrollView");
            tabScrollViewField.setAccessible(true);
            Object tabScrollView = tabScrollViewField.get(actionBarView);

            // Nothing more is done when the action bar has no tab scroll view object.
            if (tabScrollView != null) {
                Field tabSpinnerField = tabScrollView.getClass().getDeclaredField("mTabSpinner");
                tabSpinnerField.setAccessible(true);
                Object tabSpinner = tabSpinnerField.get(tabScrollView);

                // Only when the scroll view holds a spinner is the selection forwarded to it.
                if (tabSpinner != null) {
                    // getDeclaredMethod only sees methods declared by the exact class, so the
                    // lookup goes to the spinner's superclass, where setSelection(int, boolean) is
                    // expected to be declared.
                    Method setSelectionMethod = tabSpinner.getClass().getSuperclass().getDeclaredMethod("setSelection", int.class, boolean.class);
                    setSelectionMethod.invoke(tabSpinner, pos, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The layout is set first so findViewById calls work, and the adapter is attached before tabs
     * are added because the tab count and titles come from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Tab navigation mode must be set before tabs are added below; this assumes the theme
        // provides a support action bar, since the result is used without a null check.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The banner goes into the layout's ad container.
        loadAds(this, (LinearLayout) this.findViewById(R.id.adView));

        // Keeps the tab in step when the user swipes; together with onTabSelected, which moves the
        // pager, both directions of navigation stay synchronised.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different sections, select the corresponding tab.
                actionBar.setSelectedNavigationItem(position);
                select_tab(actionBar, position);
            }
        });

        // One tab per adapter page, titled by getPageTitle, with this activity as the listener
        // that moves the pager.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(mSectionsPagerAdapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }

        // With too little data the user gets a non-cancelable alert with only an OK button, and
        // the introduction overlay is skipped entirely.
        if (!MainApplication.getDataStore().HasEnoughData()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setCancelable(false)
                    .setNegativeButton(getString(R.string.tip_ok), null);

            builder.setMessage(R.string.message_low_data);

            AlertDialog alert = builder.create();
            alert.show();
        } else {

            // The overlay targets point (0, 0), the top-left corner, uses the app's showcase
            // style, closes on a touch outside, and is attached to the window's decor view so it
            // covers the whole screen.
            currentShowcaseView = (new com.github.amlcurran.showcaseview.ShowcaseView.Builder(this))
                    .setTarget(new com.github.amlcurran.showcaseview.targets.PointTarget(0, 0))
                    .setContentTitle(R.string.message_introduction_title).setStyle(R.style.CustomShowcaseTheme)
                    .setContentText(R.string.message_introduction_message).singleShot(SHOWCASE_WELCOME_0).hideOnTouchOutside().useDecorViewAsParent().build();

        }
    }
// End onCreate

    protected static void loadAds(Activity ctx, LinearLayout root) {
        // Builds a banner ad whose unit id comes from a string resource, appends it to root, and
        // only then requests an ad into it.
        AdView adView = new AdView(ctx, AdSize.BANNER, ctx.getResources().getString(R.string.AdMobId));

        root.addView(adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the pager to the tapped tab's position; the pager's own listener then reselects the
     * same tab.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving a tab needs no cleanup, since the pager handles page changes.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
    }

    /**
     * Serves all seven pages. The section number stored in its arguments decides in onCreateView
     * which content is built.
     */
    public static class DashBoardFragment extends android.support.v4.app.Fragment {
        /**
         * Bundle key under which newInstance stores the section number and onCreateView reads it
         * back.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Stores the section number in the argument bundle rather than a field, so a fragment the
         * system recreates still knows which page it shows.
         */
        public static DashBoardFragment newInstance(int sectionNumber) {
            DashBoardFragment fragment = new DashBoardFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The caller must fill ui, parent, container, inflater and ctx before execute. The page is
         * built off the main thread, and the views are replaced on the main thread when it
         * finishes.
         */
        public class GenerateUITask extends AsyncTask<Integer, Void, Integer> {

            public FragmentUI ui = null;
            public UIPage page = null;
            public FragmentActivity ctx = null;
            public LayoutInflater inflater = null;
            public ViewGroup container = null;

            public ViewGroup parent = null;

            @Override
            protected Integer doInBackground(Integer... input) {

                try {
                    // An interrupted sleep is only logged; the page is built anyway.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs on the background thread, so whatever getPage does must not touch views;
                // the result is kept in the field for onPostExecute.
                page = ui.getPage();

                // The returned value is not used; onPostExecute reads the page from the field.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer Result) {

                // Clears the loader view that FillContent placed in parent, then appends the real
                // content in its place.
                parent.removeAllViews();
                FillContentWithData(ctx, inflater, parent, container, page);

            }
        }

        /*
        Shows a loader and builds the page content in a background task.
         */
        public ViewGroup FillContent(Context ctx, LayoutInflater inflater, ViewGroup container,
                                     FragmentUI ui) {

            // Inflated with attachToRoot false because the fragment framework attaches the view
            // that onCreateView returns. This method returns right away with only the loader
            // inside; content arrives later in the same contentContainer.
            View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
            ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.contentContainer);

            View loader = inflater.inflate(R.layout.fragment_loader, null);
            parent.addView(loader);

            GenerateUITask task = new GenerateUITask();
            task.ui = ui;
            task.parent = parent;
            task.container = container;
            task.inflater = inflater;
            // The hosting activity, not the passed context, is what the click handlers later use
            // for dialogs and intents.
            task.ctx = getActivity();

            task.execute(0);
            return (ViewGroup) rootView;
        }

        /**
         * Walks the page's sections in order. For each section it adds an optional header, then
         * each content item, dispatched by instanceof to its own layout, all appended to parent in
         * order. Content of a type not listed here adds no view. The method is static and takes
         * everything it needs as parameters, so it holds no fragment state.
         */
        public static void FillContentWithData(final FragmentActivity ctx, LayoutInflater inflater, ViewGroup parent, ViewGroup container, UIPage page) {

            for (final UISection section : page.getSection()) {

                // The header shows a title, a main icon and an optional second icon.
                if (section.getShowHeader()) {

                    View inflatorChild = inflater.inflate(R.layout.ui_header, container, false);

                    TextView title = (TextView) inflatorChild.findViewById(R.id.txtTitle);
                    title.setText(section.getTitle());

                    ImageView firstIcon = (ImageView) inflatorChild.findViewById(R.id.headerFirstImage);
                    firstIcon.setImageResource(section.getIcon());

                    ImageView secondIcon = (ImageView) inflatorChild.findViewById(R.id.headerSecondImage);
                    // A secondary icon of 0 means none; INVISIBLE rather than GONE keeps the
                    // icon's space, so the header layout does not shift.
                    if (section.getSecondaryIcon() != 0) {
                        secondIcon.setImageResource(section.getSecondaryIcon());
                    } else {
                        secondIcon.setVisibility(View.INVISIBLE);
                    }
                    parent.addView(inflatorChild);
                }


                for (UIContent content : section.getContent()) {

                    // A summary row shows up to three text columns and a two-part bar whose split
                    // comes from the item's ratio.
                    if (content instanceof UIContentSummary) {

                        final UIContentSummary summary = (UIContentSummary) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_summary, container, false);

                        // Only summaries with a listener are clickable. They get the theme's list
                        // selector as background, so a press shows the same feedback as a list
                        // row, and a click is forwarded to the item's listener.
                        if (summary.onclickedListener != null) {
                            // Reads listSelector from the list view default style; the TypedArray
                            // is recycled once the drawable has been taken out of it.
                            TypedArray a = ctx.obtainStyledAttributes(null, new int[]{android.R.attr.listSelector}, android.R.attr.listViewStyle, 0);
                            Drawable drawable = a.getDrawable(0);
                            a.recycle();

                            inflatorChild.setBackgroundDrawable(drawable);
                            inflatorChild.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    summary.onclickedListener.onClickedListener(v);
                                }
                            });
                        }

                        TextView txt = (TextView) inflatorChild.findViewById(R.id.txtFirstCol);
                        txt.setText(summary.getFirstCol());

                        TextView txt3 = (TextView) inflatorChild.findViewById(R.id.txtThirdCol);
                        TextView txt2 = (TextView) inflatorChild.findViewById(R.id.txtSecondCol);

                        // A null or empty second column is collapsed. It is hidden with weight 0,
                        // the row's weightSum becomes 50, and the first column's weight becomes 15
                        // so it takes over the freed width.
                        if (summary.getSecondCol() == null || summary.getSecondCol().length() == 0) {
                            LinearLayout txt2Parent = (LinearLayout) txt2.getParent();
                            txt2Parent.setWeightSum(50f);
                            txt2.setVisibility(View.GONE);

                            LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) txt2.getLayoutParams();
                            pars.weight = 0f;
                            txt2.setLayoutParams(pars);

                            pars = (LinearLayout.LayoutParams) txt.getLayoutParams();
                            pars.weight = 15f;
                            txt.setLayoutParams(pars);
                        } else {
                            txt2.setText(summary.getSecondCol());
                        }

                        txt3.setText(summary.getThirdCol());

                        View chartPart = inflatorChild.findViewById(R.id.chartLeft);
                        // A color of 0 keeps the layout's default color for the left part.
                        if (summary.getColor() != 0) {
                            chartPart.setBackgroundColor(summary.getColor());
                        }

                        // The ratio is used as a percentage. The left part gets weight 100 minus
                        // ratio and the right part gets ratio, so a ratio of 30 gives weights 70
                        // and 30.
                        LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) chartPart.getLayoutParams();
                        lay.weight = 100 - summary.getRatio();
                        chartPart.setLayoutParams(lay);

                        chartPart = inflatorChild.findViewById(R.id.chartRight);
                        lay = (LinearLayout.LayoutParams) chartPart.getLayoutParams();
                        lay.weight = summary.getRatio();
                        chartPart.setLayoutParams(lay);

                        parent.addView(inflatorChild);
                    }

                    // A tip row shows its short HTML description. Tapping it opens a
                    // non-cancelable dialog with the full text, an OK button and a hide button.
                    if (content instanceof UIContentTip) {

                        final UIContentTip tip = (UIContentTip) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_tip, container, false);

                        TextView txt = (TextView) inflatorChild.findViewById(R.id.txtDescription);
                        txt.setText(Html.fromHtml(tip.getDescription()));

                        inflatorChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);

                                builder.setCancelable(false)
                                        .setNegativeButton(ctx.getString(R.string.tip_ok), null);

                                // A hidden tip stays out of the tips of the week for seven days.
                                builder.setPositiveButton(ctx.getString(R.string.tip_hide), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The ignore entry is keyed by the complete code of the
                                        // tip's underlying object and expires at the current time
                                        // plus 604,800,000 ms.
                                        MainApplication.addToIgnoredTipCodes(tip.getOriginal().getCompleteCode(),
                                                new Date().getTime() + 7L * 24 * 60 * 60 * 1000);
                                    }
                                });

                                builder.setMessage(Html.fromHtml(tip.getText()));

                                android.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });

                        parent.addView(inflatorChild);
                    }

                    // A note is static HTML text with no interaction.
                    if (content instanceof UIContentNote) {

                        final UIContentNote note = (UIContentNote) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_note, container, false);

                        TextView txt = (TextView) inflatorChild.findViewById(R.id.txtDescription);
                        txt.setText(Html.fromHtml(note.getText()));

                        parent.addView(inflatorChild);
                    }

                    // Button text is rendered as HTML. Button items must carry a listener, because
                    // a click calls it without a null check.
                    if (content instanceof UIContentButton) {

                        final UIContentButton button = (UIContentButton) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_button, container, false);

                        android.widget.Button bt = (android.widget.Button) inflatorChild.findViewById(R.id.btnItem);
                        bt.setText(Html.fromHtml(button.getText()));

                        bt.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                button.onclickedListener.onClickedListener(view);
                            }
                        });

                        parent.addView(inflatorChild);
                    }

                    // All points go into one Line while the maximum Y and the X range are tracked
                    // for the axes. For points (1,3), (3,8) and (5,2) the Y range is 0 to 8 and
                    // the X range is 1 to 5.
                    if (content instanceof UIContentChart) {
                        final UIContentChart chart = (UIContentChart) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_chart, container, false);

                        Line line = new Line();
                        // Starting maxY at 0 keeps 0 as the bottom of the Y range even when every
                        // value is larger.
                        float maxY = 0;
                        float minX = Float.MAX_VALUE;
                        float maxX = Float.MIN_VALUE;


                        List<UIContentChartPoint> chart_points = chart.getPoints();
                        for (UIContentChartPoint point : chart_points) {
                            LinePoint pointOb = new LinePoint();
                            pointOb.setX(point.getPointX());
                            pointOb.setY(point.getPointY());
                            pointOb.setTitle(point.getTitle());
                            line.addPoint(pointOb);

                            if (point.getPointY() > maxY) {
                                maxY = point.getPointY();
                            }
                            if (point.getPointX() > maxX) {
                                maxX = point.getPointX();
                            }
                            if (point.getPointX() < minX) {
                                minX = point.getPointX();
                            }
                        }
                        line.setColor(Color.parseColor("#aaf400ac"));

                        LineGraph li = (LineGraph) inflatorChild.findViewById(R.id.linegraph);
                        li.addLine(line);
                        li.setShowAxisTitle(true);
                        li.setAxisLineWidth(5);
                        li.setSidePaddingRatio(0.5f);
                        li.setRangeY(0, maxY);
                        li.setRangeX(minX, maxX);
                        li.setLineToFill(0);
                        // Points were added to the line in list order, so the clicked pointIndex
                        // is also the index in the chart's point list. The item's listener, if
                        // set, receives a null view.
                        li.setOnPointClickedListener(new LineGraph.OnPointClickedListener() {
                            @Override
                            public void onClick(int lineIndex, int pointIndex) {
                                List<UIContentChartPoint> chart_points = chart.getPoints();
                                UIContentChartPoint point = chart_points.get(pointIndex);
                                if (point.onclickedListener != null) {
                                    point.onclickedListener.onClickedListener(null);
                                }
                            }
                        });

                        parent.addView(inflatorChild);
                    }

                    // Each point becomes a Bar with a numeric value, a name and a display string.
                    // A color is set only when the point has one; otherwise the bar keeps its
                    // default color.
                    if (content instanceof UIContentBar) {
                        final UIContentBar chart = (UIContentBar) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_bargraph, container, false);

                        float maxY = 0;
                        ArrayList<Bar> points = new ArrayList<Bar>();

                        List<UIContentBarPoint> chart_points = chart.getPoints();
                        for (UIContentBarPoint point : chart_points) {
                            Bar bar = new Bar();

                            bar.setValue(point.getPointY());
                            bar.setName(point.getTitle());
                            bar.setValueString(point.getPointValue());

                            if (point.getColor() != null) {
                                bar.setColor(point.getColor());
                            }

                            if (point.getPointY() > maxY) {
                                maxY = point.getPointY();
                            }
                            points.add(bar);
                        }

                        BarGraph li = (BarGraph) inflatorChild.findViewById(R.id.bargraph);
                        li.setBars(points);
                        li.setShowAxis(true);

                        parent.addView(inflatorChild);
                    }

                    // The grid has one more column than the chart has data columns, because column
                    // 0 is not a data cell.
                    if (content instanceof UIContentHeatMap) {
                        final UIContentHeatMap chart = (UIContentHeatMap) content;

                        View inflatorChild = inflater.inflate(R.layout.ui_content_heatmap, container, false);

                        GridView gridview = (GridView) inflatorChild.findViewById(R.id.heatmap_gridview);
                        gridview.setNumColumns(chart.getCols().size() + 1);
                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                int[] weekdays = TimeInterval.getWeekDays();

                                // The flat cell position is split by the full grid width. With 12
                                // data columns the width is 13, so position 30 gives row 2 and
                                // column 4.
                                int row = position / (chart.getCols().size() + 1);
                                int col = position % (chart.getCols().size() + 1);

                                // Label cells in column 0 and positions past the last row open
                                // nothing. Any other cell opens the log filtered by the chart's
                                // contact and time limits, where each is set.
                                if (row < chart.getRows().size() && col > 0) {
                                    Intent intent = new Intent(ctx, LogActivity.class);

                                    if (chart.getContactIdFilter() != null) {
                                        intent.putExtra("CONTACTID",
                                                chart.getContactIdFilter());
                                    }

                                    if (chart.getSince() != null) {
                                        intent.putExtra("SINCE",
                                                chart.getSince());
                                    }

                                    if (chart.getTill() != null) {
                                        intent.putExtra("TILL",
                                                chart.getTill());
                                    }

                                    // Each data column covers two hours. Column 4 gives hours 6 to
                                    // 8, and row 2 picks weekdays[2] as the day of week.
                                    intent.putExtra("HOUR_OF_DAY_MIN",
                                            (col - 1) * 2);

                                    intent.putExtra("HOUR_OF_DAY_MAX",
                                            (col - 1) * 2 + 2);

                                    intent.putExtra("DAY_OF_WEEK",
                                            weekdays[row]);

                                    ctx.startActivity(intent);
                                }
                            }
                        });

                        // The adapter gets the chart itself together with its cell color.
                        UIContentHeatMapAdapter adapter = new UIContentHeatMapAdapter(ctx, chart, chart.getCellColor());
                        gridview.setAdapter(adapter);


                        parent.addView(inflatorChild);
                    }
                }

            }
        }


        /**
         * The section number selects the page. Numbers 0 to 3 build through FillContent with a
         * different FragmentUI each. 4 shows either the comparison prompt or its result. 5 shows
         * an award badge and 6 a list of all contacts. Only the first two UIs receive a context.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            if (getArguments().getInt(ARG_SECTION_NUMBER) == 0) {

                DashboardUI ui = new DashboardUI();
                ui.ctx = inflater.getContext();
                return FillContent(inflater.getContext(), inflater, container, ui);

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {

                ContactsUI ui = new ContactsUI();
                ui.ctx = inflater.getContext();
                return FillContent(inflater.getContext(), inflater, container, ui);

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {

                DayTimeUI ui = new DayTimeUI();
                return FillContent(inflater.getContext(), inflater, container, ui);

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {

                ScoreUI ui = new ScoreUI();
                return FillContent(inflater.getContext(), inflater, container, ui);

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 4) {

                // The comparison page
                if (MainApplication.getLastComparison() == null) {

                    // Ask for the input!
                    View rootView = inflater.inflate(R.layout.fragment_comparisons, null);

                    // This layout prompts for comparison input; its button opens
                    // ComparisonInputDialog.
                    final TextView txtLabel = (TextView) rootView.findViewById(R.id.section_label);
                    final Button txtButton = (Button) rootView.findViewById(R.id.section_button);
                    TextView txtNote = (TextView) rootView.findViewById(R.id.section_note);

                    txtButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            ComparisonInputDialog dialog = new ComparisonInputDialog();

                            // The dialog receives the activity-wide static task reference, so it
                            // and the activity refer to the same task object.
                            dialog.comparisonTask = HomeActivity.comparisonTask;
                            // Assumes the fragment is hosted by HomeActivity, as the cast fails
                            // otherwise.
                            dialog.show(inflater, (HomeActivity) getActivity());
                        }
                    });

                    txtLabel.setText(Html.fromHtml(getString(R.string.comparisons_title)));
                    txtButton.setText(R.string.comparisons_button);
                    txtNote.setText(R.string.comparisons_note);

                    return rootView;
                } else {
                    // Once a comparison exists, the page is built like the others. The inflater's
                    // context must be the HomeActivity for this cast to succeed.
                    ComparisonUI ui = new ComparisonUI();
                    ui.activity = (HomeActivity) inflater.getContext();
                    return FillContent(inflater.getContext(), inflater, container, ui);
                }

            }

                        else if (getArguments().getInt(ARG_SECTION_NUMBER) == 5) {

                            // The awards page picks a badge level. Without a last comparison it is
                            // bronze (0). With one it is silver (1), or gold (2) when
                            // TotalEffectivityIndex is above 90. An index of 95 gives gold, and
                            // exactly 90 stays silver.
                            View rootView = inflater.inflate(R.layout.fragment_awards, null);
                            TextView txtLabel = (TextView) rootView.findViewById(R.id.section_label);

                            TextView txtDescription = (TextView) rootView.findViewById(R.id.section_description);

                            TextView txtNote = (TextView) rootView.findViewById(R.id.section_note);
                            ImageView imgBadge = (ImageView) rootView.findViewById(R.id.section_image);

                            txtLabel.setText(Html.fromHtml(getString(R.string.moc_title)));
                            txtNote.setText(Html.fromHtml(getString(R.string.moc_note)));
                            // Underlines the note to mark it as tappable. Each badge level
                            // attaches its own handler, which shows the matching explanation in an
                            // OK-only dialog.
                            txtNote.setPaintFlags(txtNote.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            int type = 0;

                            if (MainApplication.getLastComparison() != null) {
                                type = 1;
                            }

                            // The comparison input is calculated even when no comparison exists,
                            // though it only matters together with one.
                            ComparisonInput inputObj = ComparisonTask.CalculateComparisonInput();
                            if (MainApplication.getLastComparison() != null && inputObj.TotalEffectivityIndex > 90 ) {
                                type = 2;
                            }
                            if (type == 0) {
                                txtDescription.setText(Html.fromHtml(getString(R.string.moc_bronze)));
                                imgBadge.setImageResource(R.drawable.badge_bronze);

                                txtNote.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View view) {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                                        builder.setCancelable(false)
                                                .setNegativeButton(getString(R.string.tip_ok), null);

                                        builder.setMessage(getString(R.string.tip_moc_bronze));

                                        android.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
                            } else if (type == 1) {
                                txtDescription.setText(Html.fromHtml(getString(R.string.moc_silver)));
                                imgBadge.setImageResource(R.drawable.badge_silver);

                                txtNote.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View view) {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                                        builder.setCancelable(false)
                                                .setNegativeButton(getString(R.string.tip_ok), null);

                                        builder.setMessage(getString(R.string.tip_moc_silver));

                                        android.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
                            } else if (type == 2) {
                                txtDescription.setText(Html.fromHtml(getString(R.string.moc_gold)));
                                imgBadge.setImageResource(R.drawable.badge_gold);

                                txtNote.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View view) {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                                        builder.setCancelable(false)
                                                .setNegativeButton(getString(R.string.tip_ok), null);

                                        builder.setMessage(getString(R.string.tip_moc_gold));

                                        android.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
                            }

                            return rootView;
                        } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 6) {

                            // Lists a summary for every contact over the first interval of the
                            // month range. The adapter also receives the sum of all records'
                            // seconds; an empty list gives a total of 0.
                            View rootView = inflater.inflate(R.layout.fragment_allcontacts, null);

                            ListView listview = (ListView) rootView.findViewById(R.id.listview);

                            List<TimeInterval> intervals = TimeInterval.createMonthRange();
                            List<ContactsSummaryRecord> records
                                    = MainApplication.getDataStore().getAllContactSummary(intervals.get(0));

                            // Boxed Long, so each addition unboxes and reboxes; the loop adds
                            // every record's TotalSeconds.
                            Long Total = 0l;
                            for (ContactsSummaryRecord rec : records) {
                                Total += rec.TotalSeconds;
                            }

                            ContactsSummaryAdapter adapter = new ContactsSummaryAdapter(inflater.getContext(),
                                    R.id.txtFirstCol, records, Total);
                            final Context ctx = inflater.getContext();

                            // A divider height of 0 removes the gaps between rows.
                            listview.setDividerHeight(0);

                            // The adapter comes from the clicked AdapterView, so the item matches
                            // what the list currently shows.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    final ContactsSummaryAdapter adapter
                                            = (ContactsSummaryAdapter) parent.getAdapter();
                                    final ContactsSummaryRecord rec = adapter.getItem(position);

                                    // A record without a number is the all-contacts
                                    // entry. It sets the app-wide flag and opens the log with no
                                    // contact filter.
                                    if (rec.Number != null) {
                                        Intent intent = new Intent(ctx, LogActivity.class);

                                        intent.putExtra("CONTACTID", rec.Number);
                                        ctx.startActivity(intent);

                                    } else {
                                        MainApplication.setAllContactSummary(true);
                                        Intent intent = new Intent(ctx, LogActivity.class);
                                        ctx.startActivity(intent);
                                    }
                                }
                            });

                            // The adapter is set after the listener; the listener only reads it at
                            // click time.
                            listview.setAdapter(adapter);

                            return rootView;
                        }

            // Any section number outside 0 to 6 gives the fragment no view.
            return null;
        }
    }


    /**
     * Supplies seven pages, each a new DashBoardFragment whose section number equals its position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // The position becomes the section number that onCreateView switches on.
            return DashBoardFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and the branches in onCreateView; both handle
            // positions 0 to 6.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased using the default locale; a position outside 0 to 6 gets a
            // null title.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_section1).toUpperCase(l);
                case 1:
                    return getString(R.string.title_section2).toUpperCase(l);
                case 2:
                    return getString(R.string.title_section3).toUpperCase(l);
                case 3:
                    return getString(R.string.title_section4).toUpperCase(l);
                case 4:
                    return getString(R.string.title_section5).toUpperCase(l);
                case 5:
                    return getString(R.string.title_section6).toUpperCase(l);
                case 6:
                    return getString(R.string.title_section7).toUpperCase(l);
            }
            return null;
        }
    }

    /**
     * Static, so it is shared by all instances of this activity and outlives any one of them. The
     * comparison page hands this reference to its input dialog.
     */
    protected static ComparisonTask comparisonTask = null;

}
