/*
 * Lists the saved program names from programlist.txt as buttons and switches between that list and
 * one program's detail view. Tapping a name writes it to itemselected.txt and toEdit.txt and keeps
 * it in toDelete. It then replaces the list with that button, the lines of its contents file, and
 * Delete and Edit buttons. Tapping the name again rebuilds the list. The viewall flag records
 * which mode is shown. Delete removes the name from programlist.txt, deletes its contents file,
 * then reloads and redraws the list.
 */
package com.welvora.paul.workoutrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import java.util.Arrays;

public class ViewProgram extends Fragment implements View.OnClickListener {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Indexed like programlist, so a button's slot matches its name's position in the file.
     */
    Button[] programBtn;
    /**
     * Names in file order. getProgramList stores every read line, including the final null.
     */
    String[] programlist;
    View view;
    /**
     * True while the full list is shown and false while one program's details are shown. The name
     * buttons' listener reads it to decide which way to switch.
     */
    Boolean viewall;
    Boolean isListFull;
    /**
     * The name shown in the detail view, which the Delete confirmation passes to deleteItem.
     */
    String toDelete;
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ViewProgram newInstance(int sectionNumber) {
        ViewProgram fragment = new ViewProgram();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewProgram() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_view_program, container, false);
        // getProgramList fills programlist from index 0 in file order, followed by one trailing null.
        programBtn = new Button[800];
        programlist = new String[800];
        getProgramList();
        showProgramList();
        // Set after the buttons are built. Their listeners read it only when tapped, so the list
        // starts in list mode.
        viewall = true;

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // getArguments must hold the bundle set by newInstance. Its section number is passed to
        // the host, which must be a MainActivity.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    /**
     * Does nothing; every button built in this class has its own listener.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * Earlier contents of programlist are cleared first, so no stale name is left past the end.
     */
    public void getProgramList()
    {
        // Each read line goes into the next slot. For lines Legs and Arms the array becomes Legs,
        // Arms, null. A missing file leaves the array all null. A file longer than 800 lines stops
        // at the array's end, keeping the first 800 names, and the exception is swallowed.
        String line = "xcv";
        int i = 0;
        Arrays.fill(programlist, null);
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("programlist.txt"));
            BufferedReader br = new BufferedReader(isr);

            while(line!= null)
            {
                line = br.readLine();
                programlist[i] = line;
                i++;
            }

            br.close();
            isr.close();

        } catch (Exception e)
        {}

    }
    /**
     * Walks programlist from the last slot down, so the file's last line appears at the top. With
     * Legs then Arms in the file, Arms shows first with id 0 and Legs second with id 1. Null slots
     * are skipped.
     */
    public void showProgramList()
    {
        final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflateVT);
        int cnt = 0;
        for(int i = 799; i>=0; i--) {
            if (programlist[i] != null) {
                programBtn[i] = new Button(getActivity());
                programBtn[i].setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                programBtn[i].setText(programlist[i]);
                programBtn[i].setTextSize(24);
                programBtn[i].setTypeface(null, Typeface.BOLD);
                // The id counts shown buttons from 0 in display order. The listener does not use
                // it and finds its slot through finalI.
                programBtn[i].setId(cnt);

                final int finalI = i;
                programBtn[i].setTextColor(Color.parseColor("#ff4c4c4c"));
                programBtn[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // In list mode, the tap records the name, clears the layout and re-adds
                        // this same button, which removeAllViews has just detached, above the
                        // program's entries.
                        if(viewall)
                        {
                            selecteditem(programBtn[finalI].getText().toString());
                            myLayout.removeAllViews();
                            myLayout.addView(programBtn[finalI]);
                            // programlist[finalI] holds the same text as the button and names the
                            // contents file to read.
                            getEntryList(programlist[finalI]);

                            viewall = false;
                            toEdit(programBtn[finalI].getText().toString());

                            toDelete = programBtn[finalI].getText().toString();
                        }
                        else
                        {
                            // In detail mode, a tap on the name returns to the full list.
                            myLayout.removeAllViews();
                            // Rebuilds from programlist as it stands, without reading programlist.txt
                            // again.
                            showProgramList();
                            viewall = true;
                        }
                    }
                });

                myLayout.addView(programBtn[i]);
                cnt++;
            }
        }
    }
    /**
     * Overwrites itemselected.txt with the name alone, with no line break. Write errors are
     * ignored.
     */
    public void selecteditem(String name)
    {
        try {
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("itemselected.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            bw.write(name);
            bw.close();
            osw.close();
        } catch (Exception e) {
        }
    }
    /**
     * Shows each line of "<name>.txt" as text, then adds Delete and Edit. If the file is
     * missing, the error is logged and the buttons are still added.
     */
    public void getEntryList(String name)
    {
        String line = "xcv";
        String hold;
        hold = name+".txt";

        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput(hold));
            BufferedReader br = new BufferedReader(isr);

            while(line!= null)
            {
                line = br.readLine();
                // Each non-null line becomes a bold text row indented by two spaces, added below
                // the name button.
                if(line!=null) {
                    LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.inflateVT);
                    // adds a text line for each entry of the program
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    TextView tv = new TextView(getActivity());
                    tv.setLayoutParams(lparams);
                    tv.setText("  " + line);
                    tv.setTextSize(25);
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(Color.parseColor("#ff4c4c4c"));

                    myLayout.addView(tv);
                }
            }
            br.close();
            isr.close();
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);}
        final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflateVT);
        Button editbtn;
        editbtn = new Button(getActivity());
        editbtn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        editbtn.setText("Edit");
        editbtn.setTextSize(24);
        editbtn.setTypeface(null, Typeface.BOLD);
        editbtn.setTextColor(Color.parseColor("#ff4c4c4c"));
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts EditFile with no extras. By the time Edit can be tapped, the list click
                // has already written the name to toEdit.txt and itemselected.txt.
                Intent intent = new Intent(view.getContext(), EditFile.class);
                view.getContext().startActivity(intent);
            }
        });

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        // The row uses LinearLayout's default horizontal orientation, so Delete sits first and
        // Edit, with MATCH_PARENT width, fills the rest of the row.
        LinearLayout row = new LinearLayout(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button delbtn;
        delbtn = new Button(getActivity());
        delbtn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        delbtn.setText("Delete");
        delbtn.setTextSize(24);
        delbtn.setTypeface(null, Typeface.BOLD);
        delbtn.setTextColor(Color.parseColor("#ff4c4c4c"));
        delbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // From Lollipop on, the Material dialog theme is used; older versions get the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog);
                } else {
                    builder = new AlertDialog.Builder(getActivity());
                }
                builder.setTitle("Delete")
                        .setMessage("Are you sure you want to delete this program?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                deleteItem(toDelete);
                                // programlist is reloaded from the rewritten file before the list
                                // is rebuilt, so the deleted name does not reappear. viewall then
                                // returns to list mode.
                                myLayout.removeAllViews();
                                getProgramList();
                                showProgramList();
                                viewall = true;
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        delbtn.setId(0);
        row.addView(delbtn);
        row.addView(editbtn);
        layout.addView(row);

        myLayout.addView(layout);
    }
    /**
     * Overwrites toEdit.txt with the name alone. Errors are ignored.
     */
    public void toEdit(String item)
    {
        try {
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("toEdit.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            bw.write(item);
            bw.close();
            osw.close();
        } catch (Exception e) {
        }

    }
    /**
     * Copies every line not equal to name into tmplist, rewrites programlist.txt from it, then
     * deletes the name's contents file. For a file holding Legs, Arms, Legs, deleting Legs leaves
     * only Arms, because every copy is dropped. The final null read also lands in tmplist, since
     * name.equals(null) is false, but the write loop skips nulls. If programlist.txt cannot be
     * read, tmplist stays empty and the file is rewritten empty.
     */
    public void deleteItem(String name)
    {
        String line = "xcv";
        // tmplist is used to hold all the data that does not need to be deleted
        String[] tmplist = new String[800];


        int i = 0;
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("programlist.txt"));
            BufferedReader br = new BufferedReader(isr);

            while(line!= null)
            {
                line = br.readLine();
                if(!(name.equals(line))) {
                    tmplist[i] = line;
                    i++;
                }
            }

            br.close();
            isr.close();

        } catch (Exception e)
        {}
        try {
            // rewrites programlist.txt without the deleted name
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("programlist.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            int iz = 0;

            for(iz = 0; iz <800 ; iz++)
            {
                if(tmplist[iz] != null)
                {
                    bw.write(tmplist[iz]);
                    bw.newLine();
                }
            }
            bw.close();
            osw.close();
        }catch (Exception e)
        {
            Log.e("MYAPP", "exception", e);
        }
        // deletes the program's own file
        String dir = getActivity().getFilesDir().getAbsolutePath();
        // getFilesDir is the directory openFileOutput writes to, so this points at the contents
        // file saved under this name. The result of delete is ignored.
        File f0 = new File(dir, name+ ".txt");
        f0.delete();
    }
}
