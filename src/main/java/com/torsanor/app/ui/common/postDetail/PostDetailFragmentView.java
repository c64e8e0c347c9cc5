/*
 * Interface that ties the post detail view to PostDetailFragmentPresenter without declaring any
 * methods of its own.
 */
package com.torsanor.app.ui.common.postDetail;

public interface PostDetailFragmentView extends PostDetailView<PostDetailFragmentPresenter> {

}
