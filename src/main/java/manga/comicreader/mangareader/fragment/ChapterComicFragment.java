/*
 * Lists a comic's chapters inside DetailComicActivity and opens a reader when a chapter is tapped
 * while a network connection is present. setChapters replaces the list contents, and swap reverses
 * the shown order. The tap handler picks the reader activity from the read-mode preference and
 * passes the host activity's comic together with a rewritten chapter URL.
 */
package manga.comicreader.mangareader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;

import manga.comicreader.mangareader.R;
import manga.comicreader.mangareader.activity.DetailComicActivity;
import manga.comicreader.mangareader.activity.ViewPictureActivity;
import manga.comicreader.mangareader.activity.ViewPictureMainActivity;

import unnamed.BaseFragment;
import unnamed.ChapterAdapter;
import unnamed.NetworkUtil;
import unnamed.Constants;
import unnamed.Chapter;

public class ChapterComicFragment extends BaseFragment {
    @Bind(R.id.lvChapComic)
    public ListView lvChapComic;
    View rootView;
    public ChapterAdapter chapterAdapter;
    ArrayList<Chapter> chapters = new ArrayList<>();
    DetailComicActivity detailActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapter_comic, container, false);
        ButterKnife.bind(this, rootView);
        // The cast requires the host to be DetailComicActivity; its comic field is read at tap
        // time.
        detailActivity = (DetailComicActivity)getActivity();
        chapterAdapter = new ChapterAdapter(getActivity(), 0, chapters);
        lvChapComic.setAdapter(chapterAdapter);
        lvChapComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a connection, a tap does nothing.
                if(NetworkUtil.isConnected(getActivity())){
                    Intent intent = new Intent(getActivity(), ViewPictureActivity.class);
                    // Read mode "0", the default, opens ViewPictureActivity; any other value opens
                    // ViewPictureMainActivity.
                    if(getActivity().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.KEY_READ_MODE, "0").equals("0")){
                        intent = new Intent(getActivity(), ViewPictureActivity.class);
                    }else{
                        intent = new Intent(getActivity(), ViewPictureMainActivity.class);
                    }
                    intent.putExtra(Constants.EXTRA_COMIC_URL, detailActivity.comic);
                    String link = chapters.get(i).url;
                    // The last character is dropped and "-1000-1" appended, so "abc/" becomes
                    // "abc-1000-1"; the url must be nonempty, or substring throws.
                    link = link.substring(0,link.length()-1);
                    link += "-1000-1";
                    intent.putExtra(Constants.EXTRA_CHAPTER_URL, link);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }


    /**
     * Copies the given chapters into the fragment's list and scrolls to the top; any exception,
     * such as chapterAdapter still being null before onCreateView, is swallowed after the list has
     * already been replaced.
     */
    public void setChapters(ArrayList<Chapter> chapters) {
        try
        {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        chapterAdapter.notifyDataSetChanged();
        lvChapComic.setSelection(0);
        }
        catch(Exception e)
        {}
    }

    @OnClick(R.id.btnSwap)
    void swap(){
        Collections.reverse(chapters);
        chapterAdapter.notifyDataSetChanged();
    }
}
