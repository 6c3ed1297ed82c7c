/*
 * Paging trigger for the statement list. When the last item is visible and the previous load has
 * finished, it requests the next page starting at lastId.
 */
package app.network.callbacks;

import android.widget.AbsListView;

import com.cyromex.client.CreditBi.UserPage.Account_Staement;

public class StatementScrollListener implements AbsListView.OnScrollListener {
    public final Account_Staement statement;

    public StatementScrollListener(final Account_Staement statement) {
        this.statement = statement;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { /* NOP */ }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // dataLoaded works as a latch: it is cleared before the request, so repeated onScroll
        // calls at the bottom start only one load, and no further page loads until something sets
        // it true again. When listLoaded is false the plain statement is paged; otherwise the
        // filtered one is, with initialLoad off.
        if (statement.dataLoaded && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            statement.dataLoaded = false;
            if (!statement.listLoaded) {
                statement.loadStatement(statement.lastId);
            } else {
                statement.initialLoad = false;
                statement.loadFilteredStatement(statement.lastId);
            }
        }
    }
}
