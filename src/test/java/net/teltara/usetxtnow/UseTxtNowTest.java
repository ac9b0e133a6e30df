/*
 * Robolectric tests drive the UseTxtNow activity through its buttons and answer each document
 * request with a result intent whose data is a file Uri in a temporary folder. Each test then
 * checks visibility, shown text, the latest toast and file bytes on disk. The helpers open,
 * editAndSave and answer chain clicks and results so a test reads as one user session. Reading
 * getNextStartedActivityForResult only works after a click has made the activity start a request;
 * otherwise it returns null.
 */
package net.teltara.usetxtnow;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseTxtNowTest {
    /**
     * Each test gets its own directory, removed afterwards, so the file names used in one test
     * never clash with another's.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start and resume so its views exist; JUnit builds
     * a new instance per test, so every test starts from a fresh activity.
     */
    private final UseTxtNow activity = Robolectric.buildActivity(UseTxtNow.class).setup().get();

    @Test
    public void startShowsTheDisplayModeWithATooltipOnEachButton() {
        assertEquals("UseTxtNow", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, visibility(R.id.displayScrollView));
        assertEquals(View.GONE, visibility(R.id.editTxt));
        assertEquals(View.GONE, visibility(R.id.editFileButton));
        assertEquals(View.GONE, visibility(R.id.saveTxtButton));
        assertEquals(View.VISIBLE, visibility(R.id.openFileButton));
        assertEquals(View.VISIBLE, visibility(R.id.newFileButton));
        assertEquals(View.VISIBLE, visibility(R.id.closeAppButton));
        // Hidden buttons are included, so every button's tooltip must begin with its own label
        // followed by " — ", whatever the mode.
        for (int id : new int[] {R.id.openFileButton, R.id.newFileButton, R.id.editFileButton, R.id.saveTxtButton,
                R.id.closeAppButton}) {
            Button button = activity.findViewById(id);
            assertTrue(button.getTooltipText().toString().startsWith(button.getText() + " — "));
        }
    }

    @Test
    public void openShowsThePickedDocumentLineByLine() throws Exception {
        click(R.id.openFileButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("text/plain", request.getType());
        assertTrue(request.hasCategory(Intent.CATEGORY_OPENABLE));

        // The CRLF input and the expected text show that lines are rejoined with "\n" and that
        // each line, the last included, ends with one.
        answer(request, file("opened.txt", "first\r\nsecond"));

        assertEquals("first\nsecond\n", text(R.id.displayTxt));
        assertEquals(View.VISIBLE, visibility(R.id.editFileButton));
        assertEquals("File opened successfully", ShadowToast.getTextOfLatestToast());

        // Opening a file while editing must drop back to display mode, hiding the editor and the
        // save button.
        click(R.id.editFileButton);
        open("other.txt", "other");
        assertEquals(View.GONE, visibility(R.id.editTxt));
        assertEquals(View.GONE, visibility(R.id.saveTxtButton));
    }

    @Test
    public void newEmptiesTheEditorAndSaveThenCreatesADocument() throws Exception {
        File opened = open("opened.txt", "kept");
        click(R.id.newFileButton);
        assertEquals("", text(R.id.editTxt));
        assertEquals(View.VISIBLE, visibility(R.id.editTxt));
        assertEquals(View.VISIBLE, visibility(R.id.saveTxtButton));
        assertEquals(View.GONE, visibility(R.id.editFileButton));

        // Entered text reaches the activity only through the editor view, as a user's typing
        // would.
        this.<TextView>view(R.id.editTxt).setText("fresh");
        click(R.id.saveTxtButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("NewFile.txt", request.getStringExtra(Intent.EXTRA_TITLE));
        // created.txt does not exist yet; the activity must create it through the Uri, and the
        // opened file staying "kept" shows that save after New does not target the opened
        // document.
        File created = new File(folder.getRoot(), "created.txt");
        answer(request, created);

        assertEquals("fresh", read(created));
        assertEquals("kept", read(opened));
    }

    @Test
    public void editStartsFromTheShownText() throws Exception {
        open("opened.txt", "shown");
        click(R.id.editFileButton);

        assertEquals("shown\n", text(R.id.editTxt));
        assertEquals(View.VISIBLE, visibility(R.id.editTxt));
        assertEquals(View.GONE, visibility(R.id.displayScrollView));
        assertEquals(View.VISIBLE, visibility(R.id.saveTxtButton));
        assertEquals(View.GONE, visibility(R.id.editFileButton));
    }

    @Test
    public void saveWritesOverTheOpenedDocumentAndShowsIt() throws Exception {
        // The new text is shorter than the old, so reading exactly "short" proves the file is
        // truncated rather than partly overwritten.
        File opened = open("opened.txt", "a longer original text");
        editAndSave("short");

        // Saving an opened document writes straight to it, without asking for a new one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("short", read(opened));
        // Unlike open, which shows "shown\n", a save shows the saved text as is, with no added
        // newline.
        assertEquals("short", text(R.id.displayTxt));
        assertEquals(View.VISIBLE, visibility(R.id.displayScrollView));
        assertEquals(View.GONE, visibility(R.id.editTxt));
        assertEquals(View.GONE, visibility(R.id.saveTxtButton));
        assertEquals(View.VISIBLE, visibility(R.id.editFileButton));
        assertEquals("File saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesTheActivity() {
        click(R.id.closeAppButton);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedOrCancelledOpenKeepsThePreviousDocument() throws Exception {
        File opened = open("opened.txt", "before");

        click(R.id.openFileButton);
        // missing.txt is never created, so reading it fails.
        answer(shadowOf(activity).getNextStartedActivityForResult().intent, new File(folder.getRoot(), "missing.txt"));
        assertEquals("An error occurred while opening the file", ShadowToast.getTextOfLatestToast());
        click(R.id.openFileButton);
        IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker returns no data intent at all.
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals("before\n", text(R.id.displayTxt));

        // After the failure and the cancel, save must still write to the first document.
        editAndSave("after");
        assertEquals("after", read(opened));
    }

    @Test
    public void saveRefusesEmptyTextAndReportsAnUnwritableDocument() throws Exception {
        File opened = open("opened.txt", "kept");
        editAndSave("");
        assertEquals("No text to save", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", read(opened));

        click(R.id.newFileButton);
        this.<TextView>view(R.id.editTxt).setText("text");
        click(R.id.saveTxtButton);
        // The parent directory "no" does not exist, so the write fails and the editor must stay
        // open with its text.
        answer(shadowOf(activity).getNextStartedActivityForResult().intent, new File(folder.getRoot(), "no/dir.txt"));
        assertEquals("An error occurred while saving the file", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.editTxt));
    }

    /**
     * Opens through the real picker path and returns the file so a test can later check what was
     * written to it.
     */
    private File open(String name, String content) throws Exception {
        click(R.id.openFileButton);
        File file = file(name, content);
        answer(shadowOf(activity).getNextStartedActivityForResult().intent, file);
        return file;
    }

    private void editAndSave(String content) {
        click(R.id.editFileButton);
        this.<TextView>view(R.id.editTxt).setText(content);
        click(R.id.saveTxtButton);
    }

    /**
     * Answers a pending request as if the user picked the given file; the file need not exist.
     */
    private void answer(Intent request, File document) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    }

    /**
     * TemporaryFolder.newFile throws if the name already exists, so names must be unique within a
     * test.
     */
    private File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * The cast to T is unchecked; a wrong type fails only where the caller uses the result.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }
}
