package renbeno.com.wha.adapter;

import android.app.Activity;

import java.util.List;

import renbeno.com.wha.model.Post;

/**
 * One row per symptom, shown as "code: nameth" exactly like the department list.
 */
public class OkShowSymptomAdapter extends OkShowDepartmentAdapter {

    /**
     * The posts are passed unchanged to the department adapter.
     */
    public OkShowSymptomAdapter(Activity context, List<Post> posts) {
        super(context, posts);
    }
}
