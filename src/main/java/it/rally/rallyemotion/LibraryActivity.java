/*
 * Shows the library screen and offers a sign-in dialog. In onCreate the injected services are
 * filled from the application graph, and a cover grid is bound to the folios the view model
 * reports as displayable. showAuthentication builds a dialog with user name and password fields.
 * Its sign-in button passes the typed text to signIn, which calls the entitlement service on the
 * background executor. Only a false result comes back to the main thread, as a long toast. Success
 * shows nothing here, because the entitlement service dispatches its own authentication-changed
 * signal.
 */
package it.rally.rallyemotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.library.CoverAdapter;
import it.rally.rallyemotion.library.CoverGridView;
import it.rally.rallyemotion.library.model.LibraryViewModel;
import it.rally.rallyemotion.library.preview.FolioPreviewProvider;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * The library screen: the folios as a grid of covers, below the entitlement banner.
 */
public class LibraryActivity extends Activity {
    /**
     * These four fields are null until the graph injection in onCreate has run.
     */
    @Inject LibraryViewModel _libraryViewModel;
    @Inject FolioPreviewProvider _folioPreviewProvider;
    @Inject EntitlementService _entitlementService;
    @Inject BackgroundExecutor _backgroundExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getApplicationGraph().inject(this);
        setContentView(R.layout.activity_library);
        final CoverGridView coverGrid = findViewById(R.id.cover_grid);
        // The displayable folios are read once, when the activity is created.
        coverGrid.setAdapter(new CoverAdapter(this, _libraryViewModel, _folioPreviewProvider,
                _libraryViewModel.getDisplayableFolios()));
    }

    /**
     * Asks for a user name and password and signs in with them off the main thread.
     */
    public void showAuthentication() {
        final EditText userName = new EditText(this);
        userName.setHint(R.string.user_name);
        final EditText password = new EditText(this);
        password.setHint(R.string.password);
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(userName);
        fields.addView(password);

        new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in)
                .setView(fields)
                .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when the button is pressed, so the values are
                        // whatever the user typed.
                        signIn(userName.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void signIn(final String userName, final String password) {
        // EntitlementService.signIn blocks on network I/O, so it must not run on the main thread.
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // False covers both a refused sign-in, where the status is not 200, and an I/O
                // failure, which signIn logs and turns into false.
                if (!_entitlementService.signIn(userName, password)) {
                    // A toast has to be shown from the UI thread, so the failure is posted back to
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LibraryActivity.this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
}
