/*
 * Activity that reopens a saved program for editing. The program name is the first line of
 * toEdit.txt, and selecteditem reads it again each time it is needed. onCreate shows the name, and
 * getData turns each line of <name>.txt into a button. Buttons and their texts share an index in
 * entryBtn and entries, and clicking a button nulls both. Save rewrites <name>.txt with the
 * remaining entries in index order.
 */
package com.welvora.paul.workoutrecord;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EditFile extends ActionBarActivity implements View.OnClickListener{

    TextView namedisplay;
    Button addtoteam;
    Button save;
    Button[] entryBtn;
    String[] entries;
    EditText cname;
    int btnNum;
    int pointtotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_file);

        // Lines loaded from the file and lines added later share these 800 slots; btnNum is the
        // next free index.
        entryBtn = new Button[800];
        entries = new String[800];
        btnNum = 0;
        pointtotal = 0;

        namedisplay = (TextView)findViewById(R.id.namedisplay);
        namedisplay.setText(selecteditem());
        cname = (EditText)findViewById(R.id.cname);
        addtoteam = (Button)findViewById(R.id.addtoteam);
        addtoteam.setOnClickListener(this);

        save = (Button)findViewById(R.id.save);
        save.setOnClickListener(this);


        // Loading must come after the arrays are created and the layout is set, since addButton
        // writes into both.
        getData(selecteditem());

    }

    public void getData(String file) {
        try {
            String line = "zxc";

            // If the program file is missing, this throws and the error is swallowed, leaving the
            // list empty. A file with more than 800 lines throws inside addButton at index 800,
            // and the same catch keeps the first 800 rows.
            InputStreamReader isr = new InputStreamReader(openFileInput(file + ".txt"));
            BufferedReader br = new BufferedReader(isr);

            while(line != null) {
                if(line != null) {
                    line = br.readLine();
                    if(line != null) {
                        addButton(line);

                    }
                }
            }
            br.close();
            isr.close();

        } catch (Exception e) {

        }
    }

    /**
     * Builds the same removable row as addEntry, for lines read from the file.
     */
    public void addButton(final String text) {

        entries[btnNum] = text;

        final LinearLayout myLayout = (LinearLayout)findViewById(R.id.inflateEdit);

        entryBtn[btnNum] = new Button(this);
        entryBtn[btnNum].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        entryBtn[btnNum].setText(text);
        entryBtn[btnNum].setTextSize(24);
        entryBtn[btnNum].setTypeface(null, Typeface.BOLD);
        entryBtn[btnNum].setTextColor(Color.parseColor("#ff4c4c4c"));

        // The id doubles as the array index that the click listener clears.
        entryBtn[btnNum].setId(btnNum);
        entryBtn[btnNum].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                myLayout.removeView(entryBtn[v.getId()]);
                entryBtn[v.getId()] = null;
                entries[v.getId()] = null;
            }
        });
        myLayout.addView(entryBtn[btnNum]);

        btnNum++;
    }

    public void appendtoList(String filename) {
        String hold = filename + ".txt";
        try {
            // MODE_PRIVATE truncates the file, so removed rows (null slots) drop out while the
            // rest keep their order. Write errors only reach the log.
            OutputStreamWriter osw = new OutputStreamWriter(openFileOutput(hold, MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            for(int i = 0; i < 800; i++) {
                if(entries[i] != null) {
                    bw.write(entries[i]);
                    bw.newLine();
                }
            }

            bw.close();
            osw.close();
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);
        }
    }

    /**
     * Returns null if toEdit.txt is missing or empty. Callers then concatenate that null, which
     * gives the file name null.txt.
     */
    public String selecteditem() {
        String line = null;
        try {
            InputStreamReader isr = new InputStreamReader(openFileInput("toEdit.txt"));
            BufferedReader br = new BufferedReader(isr);

            line =br.readLine();

            isr.close();
            br.close();
        } catch (Exception e) {

        }
        return line;
    }

    @Override
    public void onPause(){
        super.onPause();
        closeKeyboard(this, cname.getWindowToken());
    }

    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_file, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // the settings item closes this screen
        if (id == R.id.action_settings) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void addEntry(final String text) {

        entries[btnNum] = text;

        final LinearLayout myLayout = (LinearLayout)findViewById(R.id.inflateEdit);

        entryBtn[btnNum] = new Button(this);
        entryBtn[btnNum].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        entryBtn[btnNum].setText(text);
        entryBtn[btnNum].setTextSize(24);
        entryBtn[btnNum].setTypeface(null, Typeface.BOLD);
        entryBtn[btnNum].setTextColor(Color.parseColor("#ff4c4c4c"));

        entryBtn[btnNum].setId(btnNum);
        entryBtn[btnNum].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myLayout.removeView(entryBtn[v.getId()]);
                entryBtn[v.getId()] = null;
                entries[v.getId()] = null;
            }
        });

        myLayout.addView(entryBtn[btnNum]);

        btnNum++;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.save:
                // The toast appears before the write and regardless of its result, because
                // appendtoList reports failures only to the log.
                Toast.makeText(this, selecteditem() + " Edited", Toast.LENGTH_SHORT).show();
                appendtoList(selecteditem());
                break;

            case R.id.addtoteam:
                // Empty text or a full array is refused. Removed rows still count toward 800
                // because btnNum never decreases.
                if(!cname.getText().toString().matches("") && btnNum < 800) {
                    addEntry(cname.getText().toString());
                    cname.setText("");
                } else {
                    Toast.makeText(this, "Error: incomplete value", Toast.LENGTH_SHORT).show();
                }
                break;

            default: break;

        }
    }
}
