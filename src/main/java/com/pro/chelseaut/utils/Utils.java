/*
 * Static helpers: one copies a stream to its end in 1024-byte chunks without closing either
 * stream; the other reads a London "dd/MM/yy HH:mm" time and returns its New York fields as
 * year-month-day-hour-minute.
 */
package com.pro.chelseaut.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Utils {
  public static void CopyStream(InputStream is, OutputStream os) {
    final int buffer_size=1024;
    try {
      byte [] bytes=new byte[buffer_size];
      for(;;) {
        int count=is.read(bytes, 0, buffer_size);
        if(count==-1)
          break;
        // Only count bytes are written, since a read may fill part of the buffer.
        os.write(bytes, 0, count);
      }
    }
    catch(Exception ex){
      throw new RuntimeException(ex);
    }
  }

/**
 * Converts a date string to its fields in New York time, joined by "-"
 * @return string
 */
public static String dateTimeZone(String bst) {

	String estDateTimeString = "";

	final String DATE_FORMAT = "dd/MM/yy HH:mm";

	SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

	Date dateInBritish;
	try {
		
		// The text is read in British time, whatever the JVM default zone.
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		dateInBritish = sdf.parse(bst);
		TimeZone tzInAmerica = TimeZone.getTimeZone("America/New_York");

		GregorianCalendar est = new GregorianCalendar();
		est.setTime(dateInBritish);
		// Setting the zone after setTime keeps the instant, so fields are recomputed for New York:
		// "01/07/23 14:30" gives "2023-7-1-9-30", unpadded, with month plus one because it is
		// zero-based.
		est.setTimeZone(tzInAmerica);
		estDateTimeString = 
		est.get(Calendar.YEAR) + "-" +(est.get(Calendar.MONTH) + 1) + "-"+ est.get(Calendar.DAY_OF_MONTH) + 
				"-" + est.get(Calendar.HOUR_OF_DAY)+"-"+est.get(Calendar.MINUTE); 
	} catch (Exception e) {
		e.printStackTrace();
	}

	// Unparseable input yields the empty string.
	return estDateTimeString;
}
  
  
}
