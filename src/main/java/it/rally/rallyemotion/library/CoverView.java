package it.rally.rallyemotion.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.rally.rallyemotion.library.preview.FolioPreviewProvider;
import it.rally.rallyemotion.model.Folio;

/**
 * A folio's cover image with its title below.
 */
public class CoverView extends LinearLayout {
    private static final int COVER_HEIGHT_DP = 160;

    private final FolioPreviewProvider _previewProvider;
    private final ImageView _imageView;
    private final TextView _titleView;

    public CoverView(Context context, FolioPreviewProvider previewProvider) {
        super(context);
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);
        _imageView = new ImageView(context);
        _imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(_imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (COVER_HEIGHT_DP * getResources().getDisplayMetrics().density)));
        _titleView = new TextView(context);
        _titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(_titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the folio's title and cover; null leaves the cell empty.
     */
    public void setFolio(Folio folio) {
        if (folio == null) {
            // INVISIBLE rather than GONE keeps the cell's weighted space, so the row's other
            // covers keep their width.
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        _titleView.setText(folio.getTitle());
        // A recycled cell would keep the last folio's cover until the new one loads, or for good
        // when it can't load.
        _imageView.setImageDrawable(null);
        // folio must not be null here, because its preview URL is read.
        _previewProvider.loadPreview(folio, _imageView);
    }
}
