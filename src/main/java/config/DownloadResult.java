package config;

//文件下载结果
public enum DownloadResult {
	FILE_NOT_AVAILABLE_STORAGE_FAILED,//存储空间不足
	DOWNLOAD_FILE_FAILED,//下载失败
	VERIFY_FILE_FAILED,//校验失败
	COPY_FILE_FAILED,//文件复制失败
	OTHER_FAILED,//其他错误
	SUCCESS//成功
}
