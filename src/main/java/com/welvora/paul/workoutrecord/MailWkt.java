/*
 * Fragment that lists every logged day and sends the combined log by email. getDayList fills
 * daylist from daylist.txt, and onCreateView then walks it from the last index down. For each day,
 * displayAll adds the day's name and the lines of <day>.txt to the screen and appends the same
 * text to fulltext. The mail button sends fulltext as the message body. The file button first
 * writes fulltext to LIFT-M Log.txt in the app's files directory, then attaches it through a
 * FileProvider URI.
 */
package com.welvora.paul.workoutrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MailWkt extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    String [] daylist;
    Boolean viewall;
    String fulltext;
    View view;

    Button mailto;
    Button sendfile;

    Button[] dayBtn;


    public static MailWkt newInstance(int sectionNumber) {
        MailWkt fragment = new MailWkt();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    public MailWkt() {
    }
	

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mail_wkt, container, false);

        mailto = (Button)view.findViewById(R.id.mailto);
        mailto.setOnClickListener(this);

        sendfile = (Button)view.findViewById(R.id.sendfile);
        sendfile.setOnClickListener(this);

        // These are rebuilt with each view, so fulltext starts empty and isn't doubled when the
        // view is recreated.
        dayBtn = new Button[800];
		
		daylist = new String [800];
        fulltext = "";
		
		// daylist must be filled before the loop, because the loop fixes both the screen order and
		// the order of fulltext.
		getDayList();
		// newest entries last in the file, shown first
		for(int i = 799; i >=0; i--) {
			if(daylist[i] != null) {
				displayAll(daylist[i]);
			}
		}
		
		
		return view;
	}
		
    /**
     * getArguments must be non-null here, so the fragment has to be created through newInstance
     * and attached to MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }


    public void onClick(View v) {
        Intent emailIntent;

        switch(v.getId()) {
            case R.id.mailto:
                emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("vnd.android.cursor.dir/email");

                // fulltext holds what was built when the view was created. Days logged after that
                // are left out until the view is rebuilt.
                emailIntent.putExtra(Intent.EXTRA_TEXT, fulltext);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "L.I.F.T.-M Log");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.sendfile:

                // The file is rewritten from fulltext on every send, so the attachment matches
                // what this screen shows.
                makeAllFile();
                String fpath = getActivity().getFilesDir().getAbsolutePath();
                // This is the directory that openFileOutput used in makeAllFile. The authority
                // string must match a FileProvider declared for the app, or getUriForFile throws.
                File logFile = new File(fpath + "/" + "LIFT-M Log" + ".txt");
                Uri logUri = FileProvider.getUriForFile(getActivity(), "com.welvora.paul.workoutrecord.fileprovider", logFile);

                emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("vnd.android.cursor.dir/email");

                emailIntent.putExtra(Intent.EXTRA_STREAM, logUri);
                // Lets the chosen mail app read the private file through the URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "L.I.F.T.-M Log");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
        }
    }

    public void makeAllFile() {
        String filename = "LIFT-M Log";
        String dir = Environment.getExternalStorageDirectory() + File.separator + filename;
        File folder = new File(dir);
        folder.mkdirs();

        try {
            // MODE_PRIVATE overwrites the previous log each time.
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput(filename + ".txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            bw.write(fulltext);

            bw.close();
            osw.close();
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);
        }
    }
	
	public void getDayList() {
		String line = "xcv";
		int i = 0;
		
		try {
		InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("daylist.txt"));
			BufferedReader br = new BufferedReader(isr);
			
			// Each line goes to the next index, including the final null, so daylist holds the
			// names in file order followed by nulls. Past 800 lines the write to index 800 throws,
			// and the empty catch keeps the first 800.
			while(line != null) {
				line = br.readLine();
				daylist[i] = line;
				i++;
			}
			br.close();
			isr.close();
		} catch(Exception e) {
		
		}
	}
	
	public void displayAll(String name) {
        String line = "xcv";
		
        String hold = name + ".txt";
		
        // The name is added to fulltext even if its file then fails to open. In that case the text
        // gets only the name and a blank line, and nothing is added to the screen.
        fulltext = fulltext + name + "\n";
		
		try {
        InputStreamReader isr = new InputStreamReader(getActivity().openFileInput(hold));
		BufferedReader br = new BufferedReader(isr);

            final LinearLayout dayLayout = (LinearLayout)view.findViewById(R.id.inflatemailview);
            LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView dayView = new TextView(getActivity());
            dayView.setLayoutParams(dayParams);
            dayView.setText(name);
            dayView.setTextSize(25);
            dayView.setTypeface(null, Typeface.BOLD);
            dayView.setTextColor(Color.parseColor("#ff4c4c4c"));

        // The heading is added before the lines, so each day's entries appear under its name in
        // the same layout.
        dayLayout.addView(dayView);

        while(line != null) {
            line = br.readLine();
            if(line != null) {
                fulltext = fulltext + line + "\n";

                final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflatemailview);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(lparams);
                tv.setText(line);
                tv.setTextSize(25);
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(Color.parseColor("#ff4c4c4c"));

                myLayout.addView(tv);
            }
		}
		br.close();
		isr.close();

            // A 5-pixel, full-width bar closes each day's block. It is skipped if reading fails
            // partway through.
            View separator = new View(getActivity());
            separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
            separator.setBackgroundColor(Color.parseColor("#B3B3B3"));
            dayLayout.addView(separator);

		} catch (Exception e) {
		Log.e("MYAPP", "exception", e);
		}
		
		// Adds a blank line between days in the mailed text. Example: day "Mon" with lines "Squat"
		// and "Bench" adds "Mon\nSquat\nBench\n\n".
		fulltext = fulltext + "\n";
    }
}
