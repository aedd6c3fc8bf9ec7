/*
 * Shows notifications as a flat list in which header entries carry a date and content entries
 * carry a message. getItemViewType picks the holder type from each entry's header flag, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder sends each holder to bindHeader
 * or bindContent. Header dates are shown as "Today", "Yesterday", or a "dd MMM" string.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.DateTimeMessage;
import com.dalnelix.jfs.utilities.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * These values are case labels in onCreateViewHolder, so they must stay compile-time
     * constants.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeContent = 1;
    private final int viewTypeFooter = 2;
    LayoutInflater inflater;
    private ArrayList<DateTimeMessage> notifications;
    Context context;

    public NotificationAdapter(ArrayList<DateTimeMessage> arrylst, Context context)
    {
        notifications = arrylst;
        this.context = context;
        inflater=LayoutInflater.from( context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        RecyclerView.ViewHolder viewHolder = null;
        // Only header and content types produce a holder, and any other type returns null.
        switch (viewType) {
            case viewTypeContent:
                view = inflater.inflate(R.layout.layout_content_notification, parent, false);
                viewHolder = new ContentViewHolder(view);
                break;
            case viewTypeHeader:
                view = inflater.inflate(R.layout.header_notification, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
        }


        return viewHolder;

    }


    @Override
    public int getItemViewType(int position) {
        // Each entry's own flag decides its row type, so headers and messages can come in any
        // order the caller builds.
        return notifications.get(position).isHeaderType() ? viewTypeHeader : viewTypeContent;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is swallowed, which leaves the row showing whatever it held
        // before.
        try {
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder, position);
            } else if (holder instanceof ContentViewHolder) {
                bindContent((ContentViewHolder) holder, position);
            }
        } catch (Exception e) {

        }
    }


    private void bindContent(ContentViewHolder holder, int position) {

        DateTimeMessage dateTimeMessage = notifications.get(position);
        holder.messageText.setText(dateTimeMessage.getMessage());
        // The message is lowercased, so any casing of "congratulation" picks the lead icon. Every
        // other message, including an empty one, gets the appointment icon.
        if (!TextUtils.isEmpty(dateTimeMessage.getMessage()) && dateTimeMessage.getMessage().toLowerCase().contains("congratulation"))
            holder.typeIcon.setImageResource(R.drawable.create_lead_icon);
        else
            holder.typeIcon.setImageResource(R.drawable.appointment_icon);
    }

    private void bindHeader(HeaderViewHolder holder, int position) {

        Date date = notifications.get(position).getDateTime();
        // The short "dd MMM" form is both the fallback text and the null check that
        // formatRelativeDate relies on.
        String formattedDate = AppUtils.formatDate(date, "dd MMM");
        String dayText = formatRelativeDate(formattedDate, date, "dd MMM");
        holder.dateText.setText(dayText);
    }

    /**
     * Compares the date with today and yesterday, all formatted as "dd MMM yyyy" in the default
     * locale. Equal day strings give "Today" or "Yesterday", and otherwise the given formatted
     * date comes back unchanged. A null formattedDate returns null.
     */
    private String formatRelativeDate(String formattedDate, Date actualDate, String pattern) {

        if (formattedDate != null) {
            // The year is added so the same day and month from another year never count as today
            // or yesterday.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern + " yyyy");
            // A null date becomes an empty string, which matches neither today nor yesterday.
            String actualDateString = actualDate != null ? sdf.format(actualDate) : "";

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            // Today and the actual date are formatted with the same pattern plus the year, so the string comparison is like for like.
            String todayDateString = sdf.format(calendar.getTime());

            if (actualDateString.equalsIgnoreCase(todayDateString))
                return "Today";

            // Calendar.add carries across month and year boundaries, so the day before the first
            // of a month is found correctly.
            calendar.add(Calendar.DAY_OF_YEAR, -1);

            String yesterdayDateString = sdf.format(calendar.getTime());

            if (yesterdayDateString.equalsIgnoreCase(actualDateString))
                return "Yesterday";
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView messageText;
        ImageView typeIcon;


        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.txt_notification_message);
            typeIcon = itemView.findViewById(R.id.img_notificationType);
        }


    }

    /**
     * Holds only the date line shown above a group of notifications.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txt_date_notification);


        }
    }



}
