package me.love.android.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.FragmentUserListAdapter;
import me.love.android.util.AppState;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The visits, the two tabs of Visitor, and the visitor reminder switch. */
public class VisitorTest extends UserScreenTestBase {

    @Test
    public void aVisitShowsOnBothSides() {
        JSONObject bob = person("13800000011", "Bob", 1);
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openUser(bob);
        tap(view(R.id.backIcon));
        openFromMe(R.id.visitor);
        waitFor(Visitor.class);
        tapTab(1);
        VisitorYou visited = page(VisitorYou.class);
        Host.waitUntil("Bob in 我访问过", () -> visited.visitedList.size() == 1);
        assertTrue(Host.shows("Bob"));

        signIn("13800000011", "secret1");
        tap(view(R.id.rbMe));
        assertEquals("1", ((android.widget.TextView) view(R.id.visitorNum)).getText().toString());
        tap(view(R.id.visitor));
        waitFor(Visitor.class);
        waitForText("过去有 1 个人来看过你");
        Host.waitUntil("the reminder cleared", () -> server().store.remind(bob.getString("id")).getIntValue("userVisitorNum") == 0);
    }

    @Test
    public void aMemberDeletesAVisitorFromTheList() {
        JSONObject bob = person("13800000011", "Bob", 1);
        vip(bob);
        record(server().store.visitors, bob, person("13800000012", "Alice", 2), System.currentTimeMillis());
        signIn("13800000011", "secret1");
        openFromMe(R.id.visitor);
        waitFor(Visitor.class);
        VisitorMe visitors = page(VisitorMe.class);
        Host.waitUntil("Alice in 我的访客", () -> visitors.listView.getAdp().getItems().size() == 1);
        assertTrue(Host.texts().contains("Alice"));

        View row = visitors.listView.getListView().getChildAt(0);
        Map item = ((FragmentUserListAdapter.UserListViewHolder) row.getTag()).item;
        deleteRow(row);
        Host.waitUntil("the row removed", () -> visitors.listView.getAdp().getItems().isEmpty());
        assertEquals(2, server().store.visitors.get(item.get("id").toString()).getIntValue("enabled"));
    }

    @Test
    public void withVisitorRemindersOffAVisitIsKeptButNotReminded() {
        JSONObject bob = person("13800000011", "Bob", 1);
        person("13800000012", "Alice", 2);
        signIn("13800000011", "secret1");
        openFromMe(R.id.setting);
        waitFor(Setting.class);
        tap(view(R.id.visitor));
        tapInDialog(R.id.confirm);
        waitForText("修改成功");
        assertEquals(2, bob.getIntValue("visitor"));
        assertEquals(2, AppState.userInfo.get("visitor"));

        signIn("13800000012", "secret1");
        openUser(bob);
        Host.waitUntil("the visit kept", () -> server().store.visitors.size() == 1);
        assertEquals(0, server().store.remind(bob.getString("id")).getIntValue("userVisitorNum"));
    }
}
