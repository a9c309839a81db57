package au.com.belderen.util;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Parses date strings off the UI thread and posts the result to a TextView, skipping any view that
 * has since been given another date.
 */
public class DateLoader {
	
    /**
     * Weak keys let recycled or destroyed TextViews be collected; the synchronized wrapper is
     * needed because worker threads read it.
     */
    private Map<TextView, String> textViews=Collections.synchronizedMap(new WeakHashMap<TextView, String>());
    ExecutorService executorService;
    /**
     * Created on the constructing thread, so the DateLoader must be built on the UI thread for
     * posts to land there.
     */
    Handler handler = new Handler(); //handler to display dates in UI thread
	
    public DateLoader(Context context){
        // Five worker threads; each call to displayDate queues one task.
        executorService=Executors.newFixedThreadPool(5);
    }
	
    public void displayDate(String date, TextView textView)
    {
        // Recorded before queueing so the worker can tell whether this is still the view's latest
        // date.
        textViews.put(textView, date);
        queueDate(date, textView);
    }
        
    private void queueDate(String date, TextView textView)
    {
        //Store date and the TextView it will be shown in
        DateToLoad dtl = new DateToLoad(date, textView);
        executorService.submit(new DatesLoader(dtl));
    }
        
    //Task for the queue
    private class DateToLoad
    {
        public String date; 
		public TextView textView;
		
		public DateToLoad(String d, TextView tv) 
		{ 
			date=d; 
			textView=tv; 
		}
    }
 
    class DatesLoader implements Runnable {
    	
    	DateToLoad dateToLoad;
		
    	DatesLoader(DateToLoad dateToLoad){
			this.dateToLoad=dateToLoad;
		}
    	
		@Override
		public void run() {
			try{
				if(textViewReused(dateToLoad))
					return;
				
				// PROCESSING THE TEXTVIEW'S DATE AND SETTING IT
				String _processDate = dateToLoad.date;
				Date _date = null;
				
				// cleaning the date: drop the character at index 22, the colon of a +hh:mm offset
				// that the Z below reads as +hhmm
				try{
					// Removes only index 22; strings shorter than 23 characters become a
					// ParseException through the catch below.
					_processDate = _processDate.substring(0,22) + "" + _processDate.substring(23);
				}
				catch(IndexOutOfBoundsException e){
					throw new ParseException("Invalid length", 0);
				}
				
				// Parsing the String to Date object
				String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
				SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_FORMAT);
				_date = dateFormat.parse(_processDate);
				 
				
				// Checked again after parsing because the view may have been rebound while this
				// task ran.
				if(textViewReused(dateToLoad)){
					return;
				}
				
				handler.post(new DateDisplayer(_date, dateToLoad)); // post date to TextView
			}
			catch(Throwable th){
				th.printStackTrace();
				handler.post(new DateDisplayer(null, dateToLoad)); // clear the view's old date
			}
		}
    }
    
    // Used to display date in the UI thread
    class DateDisplayer implements Runnable{
    	Date date;
    	DateToLoad dateToLoad;
    	public DateDisplayer(Date _date, DateToLoad _dateToLoad){
    		date = _date;
    		dateToLoad = _dateToLoad;
    	}
    	
    	@Override
    	public void run() {
			// Checked a third time on the UI thread, the last point before the view is written.
			if(textViewReused(dateToLoad)){
				return;
			}
			
			 if(date != null){
				 
				 dateToLoad.textView.setText(date.toString());
			 }
			 else{
				 dateToLoad.textView.setText("");
			 }
    	}
    }
 
    // True when the TextView has since been given another date
    boolean textViewReused(DateToLoad dateToLoad){
        String tag=textViews.get(dateToLoad.textView);
        // A missing entry counts as reused, so a view whose key was collected or never registered
        // is never updated.
        if(tag==null || !tag.equals(dateToLoad.date)){
        	return true;
        }
        return false;
    }

}
