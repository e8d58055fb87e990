/*
 * Holds one HTTP response as its status line and its body read once into a UTF-8 string, so
 * callers can read the text without touching the stream again.
 */
package com.fendatra.util.comm;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class HTTPRESPONSE {
	String response;
	StatusLine code; 

    public HTTPRESPONSE(HttpResponse res) throws ParseException, IOException {
    	// When the response has no entity, response stays null, and toString then returns null as
    	// well.
    	response = (res.getEntity() == null)?null:EntityUtils.toString(res.getEntity(), HTTP.UTF_8);
    	code = res.getStatusLine();
	}
    
    @Override
    public String toString(){
    	return response;
    }
}
