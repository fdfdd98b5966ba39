package app.contacts.list;

import android.view.View;

/**
 * Lets a pinned-header list ask, per row, which header state and letter to show.
 */
public interface PinnedHeaderAdapter {

	// 0 = header hidden, 1 = header visible, 2 = header pushed up by the next section
	int getPinnedHeaderState(int position);
	void configurePinnedHeader(View header, int position);
}
