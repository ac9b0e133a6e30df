/*
 * A one-screen plain text viewer and editor that switches between a read-only scrolling display
 * and an editable field. Opening and creating a document both go through the system document
 * picker with startActivityForResult, and onActivityResult handles the result. For an opened
 * document it reads the text into the display. For a newly created document it writes the editor
 * text into it at once. The shared field currentFileUri decides where Save goes: it writes
 * straight to that document when set, and otherwise asks the user to create one first.
 */
package net.teltara.usetxtnow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class UseTxtNow extends AppCompatActivity {
    /**
     * These codes tell onActivityResult which picker returned, so the two values only need to
     * differ.
     */
    private static final int CREATE_FILE_REQUEST_CODE = 2;
    private static final int OPEN_FILE_REQUEST_CODE = 1;
    private static final String TAG = "UseTxtNow";
    private ScrollView displayScrollView;
    private TextView displayTxt;
    private EditText editTxt;
    private Button saveButton;
    private Button editButton;

    /**
     * Null means no document is attached, as at startup or after New, so Save goes to the
     * create-document picker instead of writing.
     */
    private Uri currentFileUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_display);

        displayTxt = findViewById(R.id.displayTxt);
        displayScrollView = findViewById(R.id.displayScrollView);
        editTxt = findViewById(R.id.editTxt);
        saveButton = findViewById(R.id.saveTxtButton);
        editButton = findViewById(R.id.editFileButton);
        Button closeButton = findViewById(R.id.closeAppButton);

        closeButton.setOnClickListener(v -> finish());

        saveButton.setOnClickListener(v -> {
            if (currentFileUri != null) {
                saveFile(currentFileUri);
            } else {
                promptFileCreation();
            }
        });

        // Botón Abrir
        Button openButton = findViewById(R.id.openFileButton);
        openButton.setOnClickListener(this::openFile);

        // Botón Nuevo archivo
        Button newFileButton = findViewById(R.id.newFileButton);
        newFileButton.setOnClickListener(v -> newFile());

        editButton.setOnClickListener(v -> switchToEditMode());

        // Tooltips
        TooltipCompat.setTooltipText(openButton, "Open — open a text file");
        TooltipCompat.setTooltipText(newFileButton, "New — create a new file");
        TooltipCompat.setTooltipText(saveButton, "Save — save the file");
        TooltipCompat.setTooltipText(editButton, "Edit — edit the file");
        TooltipCompat.setTooltipText(closeButton, "Close — close the application");
    }

    /**
     * Public and taking a View so it can serve as the click method reference for the Open button.
     * The picker is limited to openable text/plain documents, and its result comes back with
     * OPEN_FILE_REQUEST_CODE.
     */
    public void openFile(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, OPEN_FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker gives a non-OK result or no intent, and both branches then do
        // nothing.
        if (requestCode == OPEN_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line terminators and the loop adds back "\n" after each line. So
                // "a\r\nb" is shown as "a\nb\n": CRLF becomes LF and a missing final newline is
                // added.
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                // The URI is stored only after the whole read succeeds, so a failed open leaves
                // the previously attached document in place.
                currentFileUri = uri;
                displayTxt.setText(builder.toString());
                editTxt.setVisibility(View.GONE);
                showDisplayMode();
                saveButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                Toast.makeText(this, "File opened successfully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Log.e(TAG, "Error opening file", e);
                Toast.makeText(this, "An error occurred while opening the file", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CREATE_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            // The URI is stored before saveFile runs, so even when the editor is empty and nothing
            // is written, later saves go to this new document.
            currentFileUri = intent.getData();
            saveFile(currentFileUri);
        }
    }

    private void switchToEditMode() {
        // The editor starts from the text now shown, so editing and saving replaces the whole
        // document with that text.
        editTxt.setText(displayTxt.getText());
        displayScrollView.setVisibility(View.GONE);
        editTxt.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
    }

    private void newFile() {
        // Clearing the URI makes the next Save open the create-document picker instead of
        // overwriting the last document.
        currentFileUri = null;
        displayScrollView.setVisibility(View.GONE);
        editTxt.setText("");
        editTxt.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
    }

    private void promptFileCreation() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("text/plain");
        // This is only the suggested name, and the user may change it in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, "NewFile.txt");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, CREATE_FILE_REQUEST_CODE);
    }

    private void saveFile(Uri uri) {
        String content = editTxt.getText().toString();
        // This check happens before the stream opens, so the target document is left as it was.
        if (content.isEmpty()) {
            Toast.makeText(this, "No text to save", Toast.LENGTH_SHORT).show();
            return;
        }
        // "wt" truncates the existing content before writing
        try (OutputStream outputStream = getContentResolver().openOutputStream(uri, "wt");
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream))) {
            writer.write(content);
            writer.flush();
            // Success ends in display mode, showing exactly the text just written.
            currentFileUri = uri;
            displayTxt.setText(content);
            editTxt.setVisibility(View.GONE);
            showDisplayMode();
            saveButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, "File saved successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "Error saving file", e);
            Toast.makeText(this, "An error occurred while saving the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDisplayMode() {
        displayScrollView.setVisibility(View.VISIBLE);
        // The view returns to the top so newly loaded or saved text does not open at an old scroll
        // position.
        displayScrollView.scrollTo(0, 0);
    }
}
