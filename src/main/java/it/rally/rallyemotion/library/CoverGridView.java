/*
 * Shows folio covers in a list whose rows are CoverAdapter rows, picking the column count on every
 * measure from the measured width in dp and the device orientation. During construction it injects
 * its services, reads spacing and banner settings, and adds header views: an optional entitlement
 * banner and a spacer as tall as the vertical spacing. The banner is shown when it is configured
 * and either the user is not signed in or auto-hide is off. _changeHandler re-applies that rule
 * when the model's isSignedIn changes, and it stops following the model once the grid is detached
 * from the window.
 */
package it.rally.rallyemotion.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.R;
import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.model.Orientation;
import it.rally.rallyemotion.model.PropertyChange;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.utils.AssetUtils;
import it.rally.rallyemotion.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * This class implements a ListView based grid view to display folios. The number of columns depends on the measured
 * width and the current orientation.
 */
public class CoverGridView extends ListView
{
    private CoverAdapter              _adapter;
    private int                       _verticalSpacing = 0;
    private int                       _horizontalSpacing = 0;
    private EntitlementBannerView     _entitlementBanner;

    private Context                   _context;
    private AttributeSet              _attrs;

    @Inject SettingsService           _settingsService;
    @Inject LibraryModel              _libraryModel;
    @Inject AssetUtils                _assetUtils;
    @Inject DeviceUtils               _deviceUtils;
    private float                     _dpiMultiplier;
    /**
     * canShowEntitlementBanner treats a null value the same as false.
     */
    private Boolean                   _bannerAutoHide;

    /**
     * Read once in processAttributes; together with the viewer check, it decides whether the
     * banner is inflated at all.
     */
    private boolean                   _bannerAvailable = false;

    /**
     * Reacts only to isSignedIn changes, and only when the banner's wanted state differs from its
     * current one. The state wanted when it runs is applied on the view's thread.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
                                                             {
                                                                 @Override
                                                                 public void onDispatch(List<PropertyChange<LibraryModel>> value)
                                                                 {
                                                                     for (PropertyChange<LibraryModel> model : value)
                                                                     {
                                                                         // Comparing against the current visibility skips
                                                                         // posting when nothing would change.
                                                                         if (model.getPropertyName().equals("isSignedIn") && canShowEntitlementBanner() != isShowingEntitlementBanner())
                                                                         {
                                                                             CoverGridView.this.post(new Runnable()
                                                                             {
                                                                                 @Override
                                                                                 public void run()
                                                                                 {
                                                                                     if (!canShowEntitlementBanner())
                                                                                     {
                                                                                         _entitlementBanner.setVisibility(View.GONE);
                                                                                     }
                                                                                     else
                                                                                     {
                                                                                         _entitlementBanner.setVisibility(View.VISIBLE);
                                                                                     }
                                                                                 }
                                                                             });
                                                                         }
                                                                     }
                                                                 }
                                                             };

    /**
     * @param context The application context.
     * @param attrs The attribute set associated with the view.
     */
    public CoverGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        // Injection must happen before processAttributes, which reads _settingsService and
        // _assetUtils, and _context and _attrs must be set first because it reads them too.
        _context = context;
        _attrs = attrs;
        processAttributes();
        // xdpi / 160 turns physical pixels into dp for onMeasure; on a 480 xdpi screen the
        // multiplier is 3.
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        // Same steps in the same order as the two-argument constructor, with a default style
        // applied.
        _context = context;
        _attrs = attrs;
        processAttributes();
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-adds the handler removed in onDetachedFromWindow, so a grid attached to a window
        // again follows the model again.
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The model outlives the screen, so a detached grid stops following it.
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    private void processAttributes()
    {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();

        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
        _horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing, 0);
        _verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing, 0);
        // Headers are added during construction, so before any adapter is set, which ListView on
        // older platform versions requires; the spacer height depends on _verticalSpacing, read
        // just above.
        addHeaders();
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Any adapter other than CoverAdapter is ignored and never reaches the ListView; spacing
        // is pushed first so the first rows are built with it.
        if (adapter instanceof CoverAdapter)
        {
            ((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);
            _adapter = (CoverAdapter) adapter;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 1080 measured pixels with a multiplier of 3 is 360 dp, which gives 2 columns in
        // portrait (300 to 511) and also 2 in landscape (under 400).
        float currentWPixels = getMeasuredWidth();
        float currentWdp = currentWPixels / _dpiMultiplier;

        // Nothing changes before an adapter is set; setNumColumns skips unchanged counts, so
        // repeated measures don't refresh the data.
        if (_adapter != null)
        {
            // Portrait uses 1 to 4 columns, with limits at 300, 512 and 1024 dp; any other
            // orientation uses 2 to 6 columns, with limits at 400, 500, 700 and 1024 dp.
            if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
            {
                if (currentWdp < 300)
                {
                    _adapter.setNumColumns(1);
                }
                else if (currentWdp < 512)
                {
                    _adapter.setNumColumns(2);
                }
                else if (currentWdp < 1024)
                {
                    _adapter.setNumColumns(3);
                }
                else
                {
                    _adapter.setNumColumns(4);
                }
            }
            else
            {
                if (currentWdp < 400)
                {
                    _adapter.setNumColumns(2);
                }
                else if (currentWdp < 500)
                {
                    _adapter.setNumColumns(3);
                }
                else if (currentWdp < 700)
                {
                    _adapter.setNumColumns(4);
                }
                else if (currentWdp < 1024)
                {
                    _adapter.setNumColumns(5);
                }
                else
                {
                    _adapter.setNumColumns(6);
                }
            }

        }
    }

    private void addHeaders()
    {
        addEntitlementBanner();

        // Invisible spacer header
        View spacer = new View(getContext());
        // Its height is the vertical spacing, so the first row starts that far below the header
        // above it.
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
        addHeaderView(spacer);
    }

    private void addEntitlementBanner()
    {
        // When the banner is not configured, nothing is inflated and _entitlementBanner stays
        // null.
        if (entitlementBannerConfigured())
        {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The container stays in the list as a header even while the banner inside it is
            // hidden; the banner starts GONE and is shown only if it is allowed now.
            View container = inflater.inflate(R.layout.view_entitlement_banner_container, null);
            _entitlementBanner = container.findViewById(R.id.entitlement_banner);
            _entitlementBanner.setVisibility(View.GONE);
            addHeaderView(container);

            if (canShowEntitlementBanner())
            {
                _entitlementBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean canShowEntitlementBanner()
    {
        if (entitlementBannerConfigured())
        {
            // Signed in with auto-hide true gives false; signed in with auto-hide false or null
            // gives true; signed out always gives true.
            return !_libraryModel.isSignedIn() || (_bannerAutoHide == null || !_bannerAutoHide);
        }

        return false;
    }

    private boolean entitlementBannerConfigured()
    {
        // Evaluated on each call: the stored asset availability must be true and the settings
        // service's viewer check must be false.
        return _bannerAvailable && !_settingsService.isAdobeContentViewer();
    }

    private boolean isShowingEntitlementBanner()
    {
        // The short-circuit keeps _entitlementBanner from being read when no banner was inflated.
        return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
    }
}
