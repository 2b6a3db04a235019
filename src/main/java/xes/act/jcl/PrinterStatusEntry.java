/*
 * Holds one snapshot of the printer's current job as strings (job ID, name, page number, copy
 * number and state) plus a power-saver flag, with a getter and setter for each. The no-argument
 * constructor sets every string to an empty string so readers never see null, while the
 * five-argument constructor stores whatever it is given; both start with power saving off.
 */
package xes.act.jcl;

public class PrinterStatusEntry 
{
	private static final long serialVersionUID = 7526472295622777712L;

	private String jobID;
	private String jobName;
	private String pageNumber;
	private String copyNumber;
	private String state;
	private boolean powerSaver;		// printer is in powersave mode when 'true'
	
	//
	// Constructor
	//
	public PrinterStatusEntry()
	{
		jobID = "";
		jobName = "";
		pageNumber = "";
		copyNumber = "";
		state = "";
		powerSaver = false;
	}
	
  /**
   * Power-saver state is not a parameter here; set it afterwards with setPowerSaver.
   */
  public PrinterStatusEntry(String jobID, String jobName,
							String  pageNumber, String copyNumber,
  							String state)
  {
	  this.jobID = jobID;
	  this.jobName = jobName;
	  this.pageNumber = pageNumber;
	  this.copyNumber = copyNumber;
	  this.state = state;
	  
	  powerSaver = false;
  }
  
  public void setPowerSaver(boolean value)
  {
	  powerSaver = value;
  }
  
  public boolean getPowerSaver()
  {
	  return powerSaver;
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

  public void setPageNumber(String value)
  {
	  pageNumber = value;
  }
  
  public String getPageNumber()
  {
	  return pageNumber;
  }

  public void setCopyNumber(String value)
  {
	  copyNumber = value;
  }
  
  public String getCopyNumber()
  {
	  return copyNumber;
  }

	public void setState(String value)
	{
		state = value;
	}
	
	public String getState()
	{
		return state;
	}
}
