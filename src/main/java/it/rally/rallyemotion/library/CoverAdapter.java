/*
 * Lays folio covers out in rows: each list item is one CoverGroup holding up to _numColumns
 * CoverViews, so item positions count rows, not folios. The list comes first from the constructor
 * and later from the view model. Its changed signal runs _changeHandler, which reads the
 * displayable folios and swaps them in on the UI thread. Filtering does not filter locally; it
 * asks the view model to recompute. The grid view sets the column count and spacing.
 */
package it.rally.rallyemotion.library;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import it.rally.rallyemotion.library.model.LibraryViewModel;
import it.rally.rallyemotion.library.preview.FolioPreviewProvider;
import it.rally.rallyemotion.library.preview.PreviewLoadPriority;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.Signal;

import java.util.List;

/**
 * An adapter for folio covers.
 */
public class CoverAdapter extends BaseAdapter implements Filterable
{
    private List<Folio>          _folioList     = null;
    private final Activity       _activity;
    private CoverFilter          _coverFilter   = null;
    private int                  _numColumns    = 1;
    private int                  _verticalSpacing;
    private int                  _horizontalSpacing;

    FolioPreviewProvider         _previewProvider;
    private LibraryViewModel     _libraryViewModel;
    /**
     * One generator with the in-view load reason is shared by every CoverGroup this adapter
     * creates.
     */
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;

    /**
     * setFolioList applies the swap on the UI thread, so this handler can be dispatched from any
     * thread.
     */
    private final Signal.Handler<Void>  _changeHandler = new Signal.Handler<Void>()
                                               {
                                                   @Override
                                                   public void onDispatch(Void value)
                                                   {
                                                       setFolioList(_libraryViewModel.getDisplayableFolios());
                                                   }
                                               };

    /**
     * Constructor.
     * 
     * @param activity The parent activity.
     * @param libraryViewModel Library view model
     * @param previewProvider The preview provider.
     * @param folioList The array of folios to map into the views.
     */
    public CoverAdapter(Activity activity, LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, final List<Folio> folioList)
    {
        _previewProvider = previewProvider;
        _activity = activity;
        _folioList = folioList;
        _libraryViewModel = libraryViewModel;
        _libraryViewModel.getChangedSignal().add(_changeHandler);
        _loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
        _libraryViewModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        // The view model outlives the screen, so an adapter that its list lets go of stops
        // following it.
        super.unregisterDataSetObserver(observer);
        _libraryViewModel.getChangedSignal().remove(_changeHandler);
    }

    public void setNumColumns(int numColumns)
    {
        // Zero or negative counts are ignored, and an unchanged count skips the refresh; a real
        // change makes getCount and getView regroup the rows.
        if (numColumns > 0 && _numColumns != numColumns)
        {
            _numColumns = numColumns;
            notifyDataSetChanged();
        }
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing)
    {
        // Affects only CoverGroups created after this call; recycled groups keep the spacing they
        // were built with.
        _verticalSpacing = verticalSpacing;
        _horizontalSpacing = horizontalSpacing;
    }

    @Override
    public int getCount()
    {
        // Rounds up so a partial last row still counts: 7 folios in 3 columns give ceil(2.33) = 3
        // rows.
        return (int) (_folioList == null ? 0 : Math.ceil((double) _folioList.size() / _numColumns));
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Row p covers folios from p*n up to, but not including, min(p*n+n, size), so the last row
        // may hold fewer than n.
        final int first = _numColumns * position;
        final int last = Math.min(first + _numColumns, _folioList.size());

        return _folioList == null ? null : _folioList.subList(first, last);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        CoverGroup coverGroup = null;
        // A recycled group is reused only if it was built for the current column count; otherwise
        // a new one is made.
        if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns)
        {
            coverGroup = (CoverGroup) convertView;
        }
        else
        {
            coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
        }
        for (int i = 0; i < _numColumns; ++i)
        {
            // With 7 folios and 3 columns, row 2 maps to indices 6, 7 and 8; index 6 gets a folio,
            // and 7 and 8 are set to null so a recycled view shows no stale cover.
            final int index = _numColumns * position + i;
            CoverView coverView = coverGroup.getCoverView(i);

            if (index < _folioList.size())
            {
                coverView.setFolio(_folioList == null ? null : _folioList.get(index));
            }
            // This cell is at the end, but we have more than one column and the
            // cell does not fall on an existing folio
            else
            {
                coverView.setFolio(null);
            }
        }

        return coverGroup;
    }

    private void setFolioList(final List<Folio> folioList)
    {
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null list from the view model is ignored, and the current one is kept.
                if (folioList == null)
                {
                    return;
                }

                // Comparing the lists avoids a redraw when the content is unchanged.
                if (!folioList.equals(_folioList))
                {
                    _folioList = folioList;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Filter getFilter()
    {
        if (_coverFilter == null)
        {
            _coverFilter = new CoverFilter();
        }
        return _coverFilter;
    }

    private class CoverFilter extends Filter
    {
        /**
         * Returns null and leaves publishResults empty; after construction, the displayed list
         * changes only when the view model's changed signal fires.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            _libraryViewModel.updateDisplayableFolios();

            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {

        }
    }
}
