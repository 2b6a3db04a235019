/*
 * Describes one job in the printer's queue with eight string fields, each with a getter and
 * setter, and decides from the state string whether the job still counts as active. The
 * no-argument constructor sets every field to an empty string; the full constructor stores its
 * arguments unchanged.
 */
package xes.act.jcl;

public class QueueEntry 
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	
	//
	// Members
	//
	private String jobID;
	private String jobName;
	private String state;
	private String priority;
	private String dataFormat;
	private String size;
	private String port;
	private String owner;
	
	
   //
   // Constructors
   //
	public QueueEntry()
	{
		jobID = "";
		jobName = "";
		state = "";
		priority = "";
		dataFormat = "";
		size = "";
	   	port = "";
		owner = "";
	}
	
  public QueueEntry(String jobID, String jobName,
					String  state,
  					String priority,
  					String dataFormat,
  					String size,
  					String port,
 					String owner)
  {
	  this.jobID = jobID;
	  this.jobName = jobName;
	  this.state = state;
	  this.priority = priority;
	  this.dataFormat = dataFormat;
	  this.size = size;
	  this.port = port;
	  this.owner = owner;
  }
  
  /**
   * Returns true only when state equals one of seven exact strings, such as ACTIVE or
   * MISMATCHQUEUED. The match is case-sensitive, so "active", or "ACTIVE" with a trailing space,
   * gives false, as do an empty string and null.
   */
  public boolean isActivePrintJob
  									()	{
  										// This guard is needed because the full constructor and
  										// setState accept null, and calling equals on null would
  										// throw.
  										if(state == null) {
  											return false;
  										}
  										if(state.equals("ACTIVE") || state.equals("CANCELLING") ||
  												state.equals("SUBMITTED") || state.equals("SUBMITTING") ||
  												state.equals("MISMATCH") || state.equals("MISMATCHQUEUED") ||
  												state.equals("MISMATCHBLOCKED")) {
  											return true;
  										}
  										return false;
  									}
  
  public void setJobID(String value)
  {
	  jobID = value;
  }
  
  public String getJobID()
  {
	  return jobID;
  }

  public void setJobName(String value)
  {
	  jobName = value;
  }
  
  public String getJobName()
  {
	  return jobName;
  }

  public void setState(String value)
  {
	  state = value;
  }
  
  public String getState()
  {
	  return state;
  }

  public void setPriority(String value)
  {
	  priority = value;
  }
  
  public String getPriority()
  {
	  return priority;
  }

  public void setDataFormat(String value)
  {
	  dataFormat = value;
  }
  
  public String getDataFormat()
  {
	  return dataFormat;
  }

  public void setSize(String value)
  {
	  size = value;
  }
  
  public String getSize()
  {
	  return size;
  }

  	public void setPort(String value)
  	{
	  port = value;
  	}
  
  	public String getPort()
  	{
	  return port;
  	}

  	public void setOwner(String value)
  	{
	  owner = value;
  	}
  
  	public String getOwner()
  	{
	  return owner;
  	}

}
