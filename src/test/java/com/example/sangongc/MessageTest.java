/*
 * Drives the message screens after login: the group list with day labels and unread counts, the
 * detail list with its times, and the marking of read messages in the server store. Two further
 * tests cover a refresh that ends when the server is stopped and a tap on an image that never
 * loaded. rows waits until the list has laid out n row views and joins each row's visible texts;
 * day builds the date label the detail list is expected to use.
 */
package com.example.sangongc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.sangongc.activity.msg.MessageActivity;
import com.example.sangongc.activity.msg.MessageDetailActivity;
import com.example.sangongc.adapter.MessageListAdapter;
import com.example.sangongc.image.ZAsyncImageLoader;
import com.example.sangongc.vo.MessageN;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Message groups, and reading messages (which marks them read). */
public class MessageTest extends JobTest {

    @Test
    public void messageGroupsShowUnreadCountsAndOpenTheTappedGroup() {
        login(USER);
        MessageActivity screen = open(MessageActivity.class);
        ListView list = screen.findViewById(R.id.msg_list);
        // Each expected string is a row's texts in layout order: day label, group name, unread
        // count and newest message.
        List<String> rows = rows(list, 2);
        // seed: 7001 系统通知 (newest yesterday, 1 unread), 7002 任务消息 (newest today, 2 unread)
        assertEquals(Arrays.asList(
                "昨天 系统通知 1 平台打卡规则已更新，请在岗位范围内打卡。",
                "今天 任务消息 2 今天记得上岗打卡。"), rows);

        // Clicks the second laid-out row (position 1, id 1), which must open the group in that
        // row, 7002.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = started(screen, MessageDetailActivity.class);
        assertEquals(7002L, next.getLongExtra("groupId", 0));
    }

    @Test
    public void readingAGroupShowsItsMessagesAndMarksTheUnreadOnesRead() {
        login(USER);
        // The store starts with three unread messages for USER: one in 7001 and two in 7002.
        assertEquals(3, server.store().unreadCount(USER));
        MessageDetailActivity screen = open(MessageDetailActivity.class,
                new Intent(app(), MessageDetailActivity.class).putExtra("groupId", 7002L));
        // Messages are listed newest first, each with a day label and an HH:mm time.
        List<String> rows = rows(screen.findViewById(R.id.msg_list), 3);
        assertEquals(Arrays.asList(
                "今天 07:30 今天记得上岗打卡。",
                day(2) + " 08:05 您报名的岗位已通过，请按时到岗。",
                day(6) + " 16:20 您报名的岗位未通过审核。"), rows);
        ListView list = screen.findViewById(R.id.msg_list);
        // Row 1's view is reused as the convertView for row 0, so the adapter must hide
        // image_layout again for a message without images.
        View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("7202's two images on 7203's row", View.GONE, recycled.findViewById(R.id.image_layout).getVisibility());

        // Marking read reaches the server asynchronously, so the test waits until both statuses
        // read 2.
        await("7202 and 7203 marked read", () -> server.store().message(7202).getIntValue("status") == 2
                && server.store().message(7203).getIntValue("status") == 2);
        // Three unread minus the two marked leaves one. 7102, in the other group, keeps status 1.
        assertEquals(1, server.store().unreadCount(USER));
        assertEquals(1, server.store().message(7102).getIntValue("status"));
    }

    @Test
    public void aRefreshThatFailsEndsOnBothScreens() {
        login(USER);
        // With the server stopped, every request from both screens fails. Each screen's
        // refreshLayout must still clear its private "refreshing" field, which is read by
        // reflection.
        server.stop();
        for (Activity screen : new Activity[] {open(MessageActivity.class), open(MessageDetailActivity.class,
                new Intent(app(), MessageDetailActivity.class).putExtra("groupId", 7002L))}) {
            View layout = screen.findViewById(R.id.refreshLayout);
            await("the refresh to end", () -> !ReflectionHelpers.<Boolean>getField(layout, "refreshing"));
        }
    }

    /** A tap on a message image that has not loaded (yet, or ever) opens nothing and does not crash. */
    @Test
    public void aTapOnAnImageNotLoadedOpensNothing() {
        ListView list = new ListView(app());
        // The image URL points at a file that is not there, so no bitmap is ever loaded for the
        // click handler to pass on.
        MessageListAdapter adapter = new MessageListAdapter(app(), list, new ZAsyncImageLoader(), JSON.parseArray(
                "[{\"created\":\"2024-01-01 08:00:00\",\"images\":[\"file:/none.png\"]}]", MessageN.class));
        List<Bitmap> opened = new ArrayList<>();
        adapter.setClickNoticeImageView(opened::add);
        adapter.getView(0, null, list).findViewById(R.id.push_img1).performClick();
        assertEquals(0, opened.size());
    }

    /** The label the list gives a day n days ago: M月d日, with the year when not this year. */
    private static String day(int daysAgo) {
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        // Dates in the current year carry no year prefix. Other dates are prefixed with the year
        // and 年, and month and day are not zero-padded.
        return (d.getYear() == LocalDate.now().getYear() ? "" : d.getYear() + "年")
                + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    /** The shown rows' texts, each joined with single spaces, once the list shows n rows. */
    private static List<String> rows(ListView list, int n) {
        // The child count counts row views that have been laid out, so this waits for layout as
        // well as for data.
        await(n + " rows", () -> list.getAdapter() != null && list.getChildCount() == n);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Runs of whitespace, including line breaks inside a TextView, collapse to one space
            // so rows compare as single lines.
            rows.add(String.join(" ", texts(list.getChildAt(i))).replaceAll("\\s+", " ").trim());
        }
        return rows;
    }
}
