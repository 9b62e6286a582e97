/*
 * Sets up a navigation drawer whose entries come from the sections string array, and puts a
 * fragment into the content container for whichever entry is picked. onItemClick is both the
 * drawer's click listener and the way the first screen appears at start-up. onSectionAttached
 * turns the same 1-based number back into an action-bar title.
 */
package com.welvora.paul.workoutrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Hosts the six screens: the drawer lists them, and picking one shows it in the content area.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    DrawerLayout drawer;
    ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.navigation_drawer);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        drawerList.setOnItemClickListener(this);

        // This runs only on a fresh start. After a recreation the fragment manager restores the
        // fragment already in the container, and replacing it here would throw away that state.
        // Passing a null view is harmless because onItemClick never reads it.
        if (savedInstanceState == null) {
            onItemClick(drawerList, null, 0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment;
        switch (position) {
            // Each screen gets its drawer position plus one, which is the 1-based numbering
            // onSectionAttached expects.
            case 0: fragment = ViewWkt.newInstance(position + 1); break;
            case 1: fragment = NewWkt.newInstance(position + 1); break;
            case 2: fragment = ViewProgram.newInstance(position + 1); break;
            case 3: fragment = NewProgram.newInstance(position + 1); break;
            case 4: fragment = Edit.newInstance(position + 1); break;
            // Position 5, and any position past the last entry, opens the mail screen.
            default: fragment = MailWkt.newInstance(position + 1); break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        drawer.closeDrawer(drawerList);
    }

    // 0 stands for the app's name; 1 to 6 for the screens in drawer order.
    public void onSectionAttached(int number) {
        // For example, number 3 reads sections[2], the third drawer entry.
        getSupportActionBar().setTitle(number == 0 ? getString(R.string.app_name)
                : getResources().getStringArray(R.array.sections)[number - 1]);
    }
}
